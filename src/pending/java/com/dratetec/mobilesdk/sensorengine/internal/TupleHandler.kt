package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

// Handles a received tuple.
internal interface TupleHandler {
    /**
     * Suspending, so a handler may wait without blocking its caller.
     */
    suspend fun handleTuple(tuple: Tuple)
}
