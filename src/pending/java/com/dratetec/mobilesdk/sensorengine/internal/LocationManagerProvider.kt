package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.location.LocationManager
import dagger.internal.Factory
import unnamed.Preconditions
import javax.inject.Provider

internal class LocationManagerProvider(
    private val context: Provider<Context>,
) : Factory<LocationManager> {
    override fun get(): LocationManager {
        val context: Context = context.get()
        // The nullable cast lets a null service reach the check below rather than fail in the
        // cast.
        val systemService = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (systemService != null) {
            return Preconditions.checkNotNullFromProvides(systemService)
        }
        val t =
            IllegalStateException(
                "Attempted to pull system service ${Context.LOCATION_SERVICE} and received null",
            )
        // The same exception is logged and then thrown, so the log carries the thrown stack trace.
        SensorLogger.critical(
            SystemServicesModule::class.java.simpleName,
            "Could not get system service",
            hashMapOf("service" to Context.LOCATION_SERVICE),
            t,
        )
        throw t
    }
}
