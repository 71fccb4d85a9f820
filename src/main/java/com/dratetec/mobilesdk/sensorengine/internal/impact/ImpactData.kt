package com.dratetec.mobilesdk.sensorengine.internal.impact

/**
 * The filter engine's phone impact report, read from its JSON by Gson (ImpactJsonParser). The tree
 * names neither the report's keys nor its types: the keys are the field names, the types those its
 * readers need (ImpactEventFactory, SampleCollectionLoop, the auxiliary tuple's phone impact id).
 */
data class ImpactData(
    val guid: Long,
    val planarMagnitude: Double,
    val durationMillis: Long,
    val secondsAgo: Long,
    val phoneTimestamp: Long,
    val phoneImpactAlgorithmVersion: String,
)
