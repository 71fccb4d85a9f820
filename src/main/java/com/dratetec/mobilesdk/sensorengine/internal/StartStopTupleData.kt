/*
 * Holds an optional drive id, the current driving flag and the number of trips in the session.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class StartStopTupleData(val driveId: String?,
    val isDriving: Boolean,
    val sessionTripCount: Int
)
