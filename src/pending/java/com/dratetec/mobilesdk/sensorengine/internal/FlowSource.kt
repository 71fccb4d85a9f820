package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow

interface FlowSource {
    /**
     * The element type is untyped, so consumers must cast what they collect.
     */
    fun flow(): Flow<Any?>
}
