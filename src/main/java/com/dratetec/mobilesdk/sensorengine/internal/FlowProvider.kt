package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * Interface for flow data sources.
 */
interface FlowProvider {
    fun provideFlow(): Flow<*>
}
