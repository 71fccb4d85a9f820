/*
 * Single-method callback that receives hard-brake detections as HardBrakeEvent2 values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2

interface HardBrakeEventHandler {
    fun handleHardBrake(event: HardBrakeEvent2)
}
