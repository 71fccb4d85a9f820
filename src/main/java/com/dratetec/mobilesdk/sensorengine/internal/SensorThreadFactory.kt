/*
 * Each call creates and starts a new HandlerThread named sensor-engine.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.HandlerThread

internal object SensorThreadFactory : () -> Thread {
    override fun invoke(): Thread = HandlerThread("sensor-engine").apply { start() }
}
