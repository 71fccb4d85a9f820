package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1
import unnamed.t

/**
 * Suspends while collecting; each recording state goes to a GeofencePlanterAction for this
 * planter.
 */
internal fun GeofencePlanter.observeRecording(): suspend ki1.() -> Unit = {
    RecordingStateFlow(recordingManager.recordingStateFlow())
        .t()
        .collect(GeofencePlanterCollector(GeofencePlanterAction(this@observeRecording)))
}
