package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

// Format the tuple as a string.
internal interface TupleFormatter {
    /**
     * As an operator, it is called as formatter(tuple).
     */
    operator fun invoke(tuple: Tuple): String
}
