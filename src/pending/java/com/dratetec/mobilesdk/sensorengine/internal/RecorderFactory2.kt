package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Фабрика, создающая [RecordingGeofenceMonitor] из делегата [GeofenceFlowSource]
 * и потребителя [PayloadConsumer].
 */
interface RecorderFactory2 {
    /**
     * The given GeofenceFlowSource and PayloadConsumer are paired in the returned recorder.
     */
    fun createRecorder(delegate: GeofenceFlowSource, recorderSink: PayloadConsumer): RecordingGeofenceMonitor
}
