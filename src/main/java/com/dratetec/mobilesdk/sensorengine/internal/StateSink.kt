package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData

/** Consumes state data. */
internal interface StateSink {
    /** Emits [state] to the sink. */
    suspend fun emitState(state: StateData)

    /** Enables or disables the sink. */
    fun setEnabled(shouldBeEnabled: Boolean)
}
