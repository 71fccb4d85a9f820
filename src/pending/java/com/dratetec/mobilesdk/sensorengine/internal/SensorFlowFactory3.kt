package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Factory interface for creating ConvertingSampleSource instances.
 */
interface SensorFlowFactory3 {
    /**
     * Builds a ConvertingSampleSource from a polling delegate and a payload consumer.
     */
    fun create(
        delegate: PollingDataSource,
        recorderSink: PayloadConsumer
    ): ConvertingSampleSource
}
