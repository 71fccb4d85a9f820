/*
 * Builds a TriggerRecordingSource from a SensorFlowProvider and a RecorderSink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface TriggerSensorFactory {
    fun createTriggerSensor(triggerSensorWrapper: SensorFlowProvider, recorderSink: RecorderSink): TriggerRecordingSource
}
