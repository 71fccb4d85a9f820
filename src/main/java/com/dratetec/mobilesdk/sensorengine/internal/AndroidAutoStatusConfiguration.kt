package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Configuration of the Android Auto status collector (BatteryBroadcastFlow), which reads no value
 * of it (written from CollectorBinder, which picks it for that collector).
 */
object AndroidAutoStatusConfiguration : FlowConfig()
