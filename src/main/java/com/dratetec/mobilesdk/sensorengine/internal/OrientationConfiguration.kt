package com.dratetec.mobilesdk.sensorengine.internal

/** The orientation collector's configuration (written from its caller `SensorSets`); it has no settings, so all are equal. */
class OrientationConfiguration : FlowConfig() {
    override fun equals(other: Any?) = other is OrientationConfiguration
    override fun hashCode() = OrientationConfiguration::class.hashCode()
}
