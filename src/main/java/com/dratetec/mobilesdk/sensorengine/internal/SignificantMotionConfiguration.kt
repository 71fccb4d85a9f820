package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The significant-motion collector's configuration, the last of every state's collector list
 * (written from its callers; the other state factories name it `ScaledSensitivityConfiguration`,
 * `DefaultTupleConfiguration`, `DefaultFlowConfiguration`, `TupleConfiguration`, `NoArgFlowConfig`,
 * `UbiTupleConfiguration` or `MotionConfiguration`). It has no settings, so all are equal.
 */
class SignificantMotionConfiguration : FlowConfig() {
    override fun equals(other: Any?) = other is SignificantMotionConfiguration
    override fun hashCode() = SignificantMotionConfiguration::class.hashCode()
}
