/*
 * Dagger factory that looks up the PowerManager system service from the provided Context on every
 * get call. A present service is returned; a null lookup is logged as a wtf event and then thrown
 * as IllegalStateException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.os.PowerManager

import javax.inject.Provider

import dagger.internal.Factory
import dagger.internal.Preconditions

internal class PowerManagerProvider(provider: Factory<Context>) : Factory<PowerManager> {

    private val provider: Provider<Context> = provider

    override fun get(): PowerManager {
        val context = provider.get()
        // The nullable cast makes a missing service come back as null rather than failing the
        // cast.
        val powerService = context.getSystemService(Context.POWER_SERVICE) as PowerManager?

        powerService?.let { return Preconditions.checkNotNullFromProvides(it) }

        val exception = IllegalStateException("Attempted to pull system service ${Context.POWER_SERVICE} and received null")
        Logger.wtf(
            EmptyAbstractBaseC::class.java.simpleName,
            "Could not get system service",
            hashMapOf("service" to Context.POWER_SERVICE),
            e = exception
        )
        throw exception
    }
}
