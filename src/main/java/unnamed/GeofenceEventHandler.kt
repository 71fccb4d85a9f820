/*
 * Turns a geofencing Intent into events. An error becomes one GeofenceErrorEvent. Otherwise each
 * triggering geofence becomes one ChargingEvent carrying the mapped transition, the parsed request
 * id and the triggering location. Every event is first logged to debugInfoSink as a short text and
 * then pushed to eventSink. An intent that is null, yields no GeofencingEvent, or lacks a location
 * or a geofence list produces nothing.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.Clock2.now as currentTimestamp
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent
import javax.inject.Inject

class GeofenceEventHandler @Inject constructor(
    private val debugInfoSink: DebugInfoSink,
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink
) : GeofenceListener {

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            if (geofencingEvent != null) {
                val result = GeofencingResult(geofencingEvent, timeProvider.now())
                // The timestamp is read once per intent, so every event built from one intent
                // carries the same value.
                val timestamp = currentTimestamp(timeProvider)
                if (result.hasError()) {
                    val errorEvent = GeofenceErrorEvent(timestamp, result.errorCode)
                    debugInfoSink.log(describeError(errorEvent))
                    eventSink.push(errorEvent)
                } else {
                    val location = result.triggeringLocation
                    if (location != null) {
                        val geofences = result.triggeringGeofences
                        if (geofences != null) {
                            // Three triggering geofences yield three ChargingEvents, each with its
                            // own parsed requestId and the fourth constructor argument left null.
                            for (geofence in geofences) {
                                val breakEvent = ChargingEvent(
                                    timestamp,
                                    TransitionTypeMapper.map(result.geofenceTransition),
                                    geofence.requestId.parseParams(),
                                    null,
                                    location
                                )
                                debugInfoSink.log(describeBreak(breakEvent))
                                eventSink.push(breakEvent)
                            }
                        }
                    }
                }
            }
        }
    }

    fun describeError(errorEvent: GeofenceErrorEvent): String {
        // An errorCode of 7 gives GeofenceError(7).
        return "GeofenceError(" + errorEvent.errorCode + ")"
    }

    fun describeBreak(breakEvent: ChargingEvent): String {
        // For a transition with name X on a fence whose parsed id is Y, this gives
        // GeofenceBreak(X, Y).
        val name = breakEvent.transition.toName()
        val fenceId = breakEvent.geofenceId
        return "GeofenceBreak($name, $fenceId)"
    }
}
