/*
 * Immutable record of one impact reading, combining numeric identifiers, magnitude, duration and
 * three timestamps with string metadata such as ticks, algorithm version, flow config and source.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

data class ImpactData2(
    val sequence: Int,
    val phoneImpactId: Long,
    val planarMagnitude: Double,
    val durationMillis: Long,
    val phoneTimestamp: Long,
    val filterEngineTimestamp: Long,
    val creationTimestamp: Long,
    val ticks: String,
    val phoneImpactAlgorithmVersion: String,
    val sensorFlowConfig: String,
    val impactSource: String
) {
    /**
     * Lists all eleven fields in declaration order under the SensorEngineImpactData name, so
     * renaming or adding a field means editing this string as well.
     */
    override fun toString(): String {
        return "SensorEngineImpactData(sequence=$sequence, phoneImpactId=$phoneImpactId, planarMagnitude=$planarMagnitude, " +
            "durationMillis=$durationMillis, phoneTimestamp=$phoneTimestamp, filterEngineTimestamp=$filterEngineTimestamp, " +
            "creationTimestamp=$creationTimestamp, ticks=$ticks, phoneImpactAlgorithmVersion=$phoneImpactAlgorithmVersion, " +
            "sensorFlowConfig=$sensorFlowConfig, impactSource=$impactSource)"
    }
}
