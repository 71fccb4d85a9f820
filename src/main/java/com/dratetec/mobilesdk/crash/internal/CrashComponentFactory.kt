package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording

/**
 * Creates the crash module's graph for [com.dratetec.mobilesdk.crash.api.TrueMotionCrash]: the
 * crash-assist client over the core the common and recording modules were started with.
 */
internal object CrashComponentFactory {
    fun create(
        configuration: TrueMotionCrashConfiguration,
        common: TrueMotionCommon,
        recording: TrueMotionRecording,
    ): CrashComponent = CrashComponent(configuration, TrueMotionCore, recording)
}
