/*
 * Creates a RecorderSourceDecorator from a SamplingFlowSource delegate and a RecorderSink, which
 * is imported here as PayloadConsumer.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.RecorderSink as PayloadConsumer

interface RecorderSourceDecoratorFactory {

    fun create(
        delegate: SamplingFlowSource,
        recorderSink: PayloadConsumer
    ): RecorderSourceDecorator
}
