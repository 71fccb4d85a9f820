package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.d
import unnamed.ki1
import unnamed.z24

/**
 * Nothing runs until the returned block is invoked on a ki1.
 */
internal fun ModelDownloadScheduler.startCollectionSource(): suspend ki1.() -> z24 = {
    d { recordingEventPublisher.handleRecordingEvents() }
    d { collectSensorFlow() }
}
