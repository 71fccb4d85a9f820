/*
 * Android location callback that forwards each position fix into a coroutine channel and logs
 * provider changes. Provider enable, disable and status events are logged only for providers in
 * enabledProviders, and events for other providers are ignored. The collector reference is used
 * only to name the source in the disable warning.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import kotlinx.coroutines.channels.SendChannel
import com.dratetec.mobilesdk.sensorengine.internal.LogReporter as ExceptionLogHelper

class LocationProviderListener(
    private val locationFlow: SendChannel<AndroidLocation>,
    private val enabledProviders: ArrayList<String>,
    private val collector: LocationSource
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        val reading = AndroidLocation(location)
        // trySend does not suspend on the platform callback thread. If the channel is full or
        // closed, the reading is dropped and the failed result goes to ChannelSendLogger.
        locationFlow.trySend(reading)
            .also { ChannelSendLogger.logSendFailure("LocationProvider.locationManagerFlow", it) }
    }

    override fun onProviderDisabled(provider: String) {
        // A disabled provider that this listener relies on is reported as a permission warning
        // tagged with the collector's class name.
        if (enabledProviders.contains(provider)) SensorLogger.warning(
            this::class.java.simpleName,
            "Permission unauthorized",
            hashMapOf("collector" to collector::class.java.simpleName)
        )
    }

    override fun onProviderEnabled(provider: String) {
        // This is logged through the error helper with a null throwable, so it records the event
        // without a stack trace.
        if (enabledProviders.contains(provider)) ExceptionLogHelper.logError(
             this::class.java, "this::class.java.simpleName", SensorLogger,
            "onProviderEnabled() Location Provider enabled", mapOf("provider" to provider), null)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // A status change is logged only when the provider is listed and the new status is not 2.
        // The provider is converted with toString because it may be null.
        if (enabledProviders.contains(provider) && status != 2) {
            ExceptionLogHelper.logError(
                 this::class.java, "this::class.java.simpleName", SensorLogger,
                "onStatusChanged() Provider Status Changed",
                mapOf("provider" to provider.toString(), "newStatus" to status.toString(), "extras" to extras.toString()),
                null
            )
        }
    }
}
