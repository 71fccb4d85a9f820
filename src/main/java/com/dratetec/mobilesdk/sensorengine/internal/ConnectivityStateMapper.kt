/*
 * Sits between a flow and its downstream collector, replacing every emitted ConfiguredState with a
 * session marker before forwarding it, so downstream only sees session values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.Driving as DrivingSession

// State -> new driving session while driving, otherwise NoDrivingSession
internal class ConnectivityStateMapper(
    private val downstream: FlowCollector<Any?>,
    private val sessionSource: RecordingStateHolder2,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a ConfiguredState makes this cast throw ClassCastException and ends
        // the collection.
        val session = value as ConfiguredState
        val mappedValue = if (session.isDriving) {
            // A Driving value is built on each driving emission from the holder's uuidGenerator
            // name and the time provider's reading converted to milliseconds.
            DrivingSession(
                sessionSource.uuidGenerator.name,
                TimeUnitConverter.toMillis(sessionSource.filterEngineTimeProvider),
            )
        } else {
            NoDrivingSession
        }

        downstream.emit(mappedValue)
    }

}
