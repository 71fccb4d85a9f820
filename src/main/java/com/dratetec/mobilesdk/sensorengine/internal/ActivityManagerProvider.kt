/*
 * Looks up the Android ActivityManager from the injected Context on each get call. A null lookup
 * is logged through Logger.wtf and then thrown, so callers never receive null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.ActivityManager
import android.content.Context
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ActivityManagerProvider(private val contextProvider: Provider<Context>) :
    Provider<ActivityManager> {
    override fun get(): ActivityManager {
        val context = this.contextProvider.get() as Context
        // Casting to the nullable type sends a missing service down the error path instead of
        // failing the cast.
        val systemService = context.getSystemService("activity") as ActivityManager?
        if (systemService != null) {
            return Preconditions.checkNotNull(systemService)
        }
        val e = IllegalStateException("Attempted to pull system service activity and received null")
        Logger.wtf(
            "SystemServiceModule",
            "Could not get system service",
            hashMapOf("service" to "activity"),
            e
        )
        throw e
    }
}
