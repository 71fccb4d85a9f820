package com.dratetec.mobilesdk.sensorengine.internal

interface RecorderSourceDecoratorFactory {

    /**
     * Pairs a sampling source with a payload consumer in one RecorderSourceDecorator.
     */
    fun create(
        delegate: SamplingFlowSource,
        recorderSink: PayloadConsumer
    ): RecorderSourceDecorator
}
