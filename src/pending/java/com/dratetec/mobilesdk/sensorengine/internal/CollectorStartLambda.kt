/*
 * Builds a scope block that launches recording-event handling and sensor-flow collection
 * concurrently and returns the sensor-flow Job.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.Job as z24

internal fun ModelDownloadScheduler.startCollectionSource(): suspend ki1.() -> z24 = {
    launch { recordingEventPublisher.handleRecordingEvents() }
    launch { collectSensorFlow() }
}
