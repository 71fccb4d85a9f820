package com.dratetec.mobilesdk.sensorengine.internal

interface SinkFactory {
    /**
     * Builds a ConvertingSensorSource from the given delegate and recorder sink.
     */
    internal fun create(
        delegate: ConfigFlowSource,
        recorderSink: PayloadConsumer
    ): ConvertingSensorSource
}
