package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.nz6

class EngineRunnerProvider(
    val engineConfiguration: ProviderFactory2,
    val noRecorderRunner: Provider<*>,
    val sensorRecorderRunner: Provider<*>
): ProviderFactory2 {
    override fun get(): Any? {
        // Any playback mode other than RECORD falls back to the no-recorder runner.
        val playbackMode = (engineConfiguration.get() as InternalEngineConfiguration).getPlaybackMode()
        var provider = noRecorderRunner
        if (playbackMode == SensorConfiguration.RECORD) provider = sensorRecorderRunner

        // Only the chosen provider's get runs, so the other runner is never created here.
        return nz6.d(provider.get() as RecorderRunner)
    }
}
