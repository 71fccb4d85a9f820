package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo

/** Data that is fed to the down-sampler. */
interface DownSampled {
    fun downSample(downSampler: Pablo)
}
