/*
 * Maps each session event to a StartStopTupleData for the downstream collector and keeps a trip
 * count in the session store's shared preferences. A Driving event raises the stored count by one
 * and carries its driveId. Any other event only reads the count and carries a null driveId.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.Driving as DrivingSession
import com.dratetec.mobilesdk.sensorengine.internal.SessionBase as SessionEvent

internal class SessionTripCountMapper(
    val upstream: FlowCollector<Any?>,
    val sessionStore: ConfigTupleFlowUseCase
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a SessionBase throws ClassCastException.
        val event = value as SessionEvent
        val isDriving = event is DrivingSession

        val sessionTripCount = with(sessionStore.sharedPreferences) {
            when {
                isDriving -> {
                    // For example, a stored 3 becomes 4 and 4 is emitted, and a non-driving event
                    // after that reads 4.
                    setSessionTripCount(getSessionTripCount() + 1)

                    getSessionTripCount()
                }
                else -> {
                    synchronized(InstanceHolder.INSTANCE) {
                        // An unset count reads as 0.
                        getInt(
                            "session_trip_count",
                            /* defValue = */ 0
                        )
                    }
                }
            }
        }

        val driveID = (event as? DrivingSession)?.driveId

        upstream.emit(
            StartStopTupleData(
                driveId = driveID,
                isDriving = isDriving,
                sessionTripCount = sessionTripCount
            )
        )
    }

}
