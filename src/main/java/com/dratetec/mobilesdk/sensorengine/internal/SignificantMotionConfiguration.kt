package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The configuration without settings that ends every state's collector list (written from its
 * callers; the state factories name it `ScaledSensitivityConfiguration`, `DefaultTupleConfiguration`,
 * `DefaultFlowConfiguration`, `TupleConfiguration`, `NoArgFlowConfig`, `UbiTupleConfiguration` or
 * `MotionConfiguration`). It is not the significant-motion collector's: `CollectorBinder` gives that
 * collector `DefaultStateSingleton`; no built collector takes this one yet. It has no settings, so all
 * are equal.
 */
class SignificantMotionConfiguration : FlowConfig() {
    override fun equals(other: Any?) = other is SignificantMotionConfiguration
    override fun hashCode() = SignificantMotionConfiguration::class.hashCode()
}
