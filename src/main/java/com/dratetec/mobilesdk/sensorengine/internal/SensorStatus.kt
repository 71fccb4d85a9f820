/*
 * Exposes an integer status, with named constants for ok (0), unknown (-1) and active (1).
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorStatus {
    companion object {
        const val STATUS_OK: Int = 0
        const val STATUS_UNKNOWN: Int = -1
        const val STATUS_ACTIVE: Int = 1
    }

    val status: Int
}
