package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateChangeTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

// Lets through every tuple that is not a state change.
internal object NonStateChangeFilter : (Tuple) -> Boolean {
    /**
     * Because the check uses is, subtypes of StateChangeTuple are rejected too.
     */
    override fun invoke(it: Tuple) = it !is StateChangeTuple
}
