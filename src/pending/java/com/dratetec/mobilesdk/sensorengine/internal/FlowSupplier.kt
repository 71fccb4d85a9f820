package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

internal interface FlowSupplier {
    /**
     * The element type is a star projection, so collectors must cast values.
     */
    fun getFlow(): uz2<*>
}
