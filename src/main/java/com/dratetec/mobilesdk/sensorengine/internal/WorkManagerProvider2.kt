/*
 * Dagger factory that resolves a Context from the injected provider and returns the
 * LocalBroadcastManager for it; the cast fails if the provider yields something other than a
 * Context.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class WorkManagerProvider2(private val contextProvider: Factory<*>) :
    Factory<Any> {
    override fun get(): Any {
        val context = contextProvider.get() as Context
        val workManager = LocalBroadcastManager.getInstance(context)
        return Preconditions.checkNotNullFromProvides(workManager)
    }
}
