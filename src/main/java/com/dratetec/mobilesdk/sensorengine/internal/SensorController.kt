/*
 * Exposes an enabled flag, a setter for it, and a suspending shutdown.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorController {
    val isEnabled: Boolean

    fun setEnabled(enabled: Boolean)

    suspend fun shutdown()
}
