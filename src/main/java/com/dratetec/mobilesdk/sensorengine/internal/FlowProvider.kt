package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2

/**
 * Interface for flow data sources.
 */
interface FlowProvider {
    fun provideFlow(): uz2<*>
}
