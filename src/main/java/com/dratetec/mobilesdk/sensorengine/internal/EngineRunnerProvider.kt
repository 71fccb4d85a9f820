package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import javax.inject.Provider
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as nz6
import com.dratetec.mobilesdk.sensorengine.internal.RecordingLifecycle as RecorderRunner

class EngineRunnerProvider(
    val engineConfiguration: ProviderFactory2<Any?>,
    val noRecorderRunner: Provider<*>,
    val sensorRecorderRunner: Provider<*>
): ProviderFactory2<Any?> {
    override fun get(): Any? {
        // Any playback mode other than RECORD falls back to the no-recorder runner.
        val playbackMode = (engineConfiguration.get() as InternalEngineConfiguration).playbackMode
        var provider = noRecorderRunner
        if (playbackMode == SensorConfiguration.RECORD) provider = sensorRecorderRunner

        // Only the chosen provider's get runs, so the other runner is never created here.
        return nz6.checkNotNullFromProvides(provider.get() as RecorderRunner)
    }
}
