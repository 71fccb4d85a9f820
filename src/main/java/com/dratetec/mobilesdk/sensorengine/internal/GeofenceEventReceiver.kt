/*
 * Forwards geofencing broadcasts into a coroutine channel: each non-null intent that
 * GeofencingEvent can parse becomes a GeofencingEventData.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingEvent

import kotlinx.coroutines.channels.ProducerScope

class GeofenceEventReceiver(
    private val eventSink: ProducerScope<GeofencingEventData>
) : android.content.BroadcastReceiver() {
    override fun onReceive(
        context: android.content.Context,
        intent: android.content.Intent?
    ) {
        if (intent != null) {
            val event = GeofencingEvent.fromIntent(intent)
            if (event != null) {
                // trySend never suspends inside onReceive; if the channel is closed or full, the
                // failure is only logged under this source label and the event is dropped.
                ChannelSendLogger.logTrySendFailure(
                    logSource = "GoogleGeofenceClientWrapper.observeEvents",
                    result = eventSink.trySend(GeofencingEventData(event))
                )
            }
        }
    }
}
