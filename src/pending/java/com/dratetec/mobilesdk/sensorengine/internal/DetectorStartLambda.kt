package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

/**
 * Returns the block unrun; sensor playback starts only when it is invoked.
 */
internal fun SensorEngineController.startSensorPlayback(): suspend ki1.() -> Unit = {
    sensorPlaybackRunner.run()
}
