/*
 * Builds a recording sensor provider from a sensor flow factory and payload consumer.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RecorderFactory3 {
  fun create(delegate: SensorFlowFactory, recorderSink: PayloadConsumer): RecordingSensorProvider
}
