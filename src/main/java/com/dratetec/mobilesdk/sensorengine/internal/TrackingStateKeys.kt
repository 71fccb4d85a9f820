package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The tracking state keys the state data stage starts from (written from its caller): before the
 * first state, data carries the models' default tracking state.
 */
internal object TrackingStateKeys {
    fun initial(): String = "UNKNOWN"
}
