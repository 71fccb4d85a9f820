package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/** Provides a [Tuple] representation. */
internal interface TupleProvider {
    /** Returns the tuple. */
    fun getTuple(): Tuple
}
