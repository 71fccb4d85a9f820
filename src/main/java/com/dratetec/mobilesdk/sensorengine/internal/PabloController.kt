/*
 * Contract for configuring a Pablo from a PabloConfig, exposing it, and releasing it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.Pablo

interface PabloController {
    fun configure(pabloConfig: PabloConfig)
    val pablo: Pablo
    fun release()
}
