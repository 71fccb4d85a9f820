package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The gravity collector (GravityCollector)'s configuration, as the configured states list it: its sampling rate in
 * hertz (`GravityConfiguration(9.0)`). Written from its callers.
 */
data class GravityConfiguration(private val hertz: Double) : SamplingRateProvider(0) {
    override fun getHertz(): Double = hertz
}
