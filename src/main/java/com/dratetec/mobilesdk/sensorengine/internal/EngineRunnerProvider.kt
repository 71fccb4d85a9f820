/*
 * Picks one of two runner providers from the engine configuration's playback mode and returns that
 * provider's runner, cast and passed through Dagger's null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import javax.inject.Provider
import dagger.internal.Preconditions
import com.dratetec.mobilesdk.sensorengine.internal.RecordingLifecycle as RecorderRunner

class EngineRunnerProvider(
    val engineConfiguration: Provider<Any?>,
    val noRecorderRunner: Provider<*>,
    val sensorRecorderRunner: Provider<*>
): Provider<Any?> {
    override fun get(): Any? {
        val playbackMode = (engineConfiguration.get() as InternalEngineConfiguration).playbackMode
        var provider = noRecorderRunner
        // Only RECORD selects the sensor recorder runner; every other mode keeps the no-recorder
        // runner.
        if (playbackMode == SensorConfiguration.RECORD) provider = sensorRecorderRunner

        // Only the chosen provider's get is called.
        return Preconditions.checkNotNullFromProvides(provider.get() as RecorderRunner)
    }
}
