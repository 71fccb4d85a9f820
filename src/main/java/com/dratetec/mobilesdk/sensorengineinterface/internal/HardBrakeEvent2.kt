/*
 * Immutable hard-brake record holding a zoned timestamp, a severity and an optional identifier
 * that defaults to null.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import java.time.ZonedDateTime

data class HardBrakeEvent2(
    val time: ZonedDateTime,
    val severity: Double,
    val identifier: String? = null
) {
    override fun toString(): String {
        return "SensorEngineHardBrakeEvent(time=$time, severity=$severity, identifier=$identifier)"
    }
}
