package com.dratetec.mobilesdk.sensorengine.internal

interface SinkFactory {
    /**
     * Builds a ConvertingSensorSource from the given delegate and recorder sink.
     */
    fun create(
        delegate: ConfigFlowSource,
        recorderSink: PayloadConsumer
    ): ConvertingSensorSource
}
