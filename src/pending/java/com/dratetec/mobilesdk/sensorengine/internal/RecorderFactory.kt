/*
 * Declares how a ConvertingRecorder is made from a FlowProvider delegate and a PayloadConsumer
 * sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RecorderFactory {
    fun createRecorder(
        delegate: FlowProvider,
        recorderSink: PayloadConsumer
    ): ConvertingRecorder
}
