package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder

/** Data whose floating point values are rounded to a fixed precision before they are stored. */
interface FixedFloatEncodable {
    fun encode(encoder: FixedFloatEncoder)
}
