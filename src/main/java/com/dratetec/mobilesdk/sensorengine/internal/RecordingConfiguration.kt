/*
 * Set of recording switches with data-class value equality and copy.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class RecordingConfiguration(
    val pipelineConfig: TrackingMode,
    val javaSideFeSensorCollection: Boolean,
    val runStateMachine: Boolean,
    val externalDetector: Boolean,
    val useSensorFlow: Boolean,
    val externalDiagnosticTarget: ExternalDiagnosticTarget,
) {
    /**
     * The empty companion lets extension functions be declared on
     * RecordingConfiguration.Companion.
     */
    companion object
}
