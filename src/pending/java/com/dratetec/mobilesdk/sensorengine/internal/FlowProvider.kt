package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

/**
 * Interface for flow data sources.
 */
interface FlowProvider {
    fun provideFlow(): uz2
}
