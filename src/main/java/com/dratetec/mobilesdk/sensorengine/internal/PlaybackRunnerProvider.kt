/*
 * A Dagger factory that picks the runner on every get call. It returns the playback runner when
 * the engine configuration's mode is PLAYBACK, and the no-playback runner for any other mode.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration as PlaybackMode
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class PlaybackRunnerProvider(private val engineConfigurationProvider: Factory<*>, private val playbackRunner: Provider<SuspendRunnable>, private val noPlaybackRunner: Provider<SuspendRunnable>): Factory<SuspendRunnable> {
    override fun get(): SuspendRunnable {
        // The cast throws ClassCastException if the configuration factory yields any other type.
        val engineConfiguration = engineConfigurationProvider.get() as InternalEngineConfiguration

        val runner = if (engineConfiguration.playbackMode == PlaybackMode.PLAYBACK)
            playbackRunner.get()
        else
            noPlaybackRunner.get()
        // Throws NullPointerException if the chosen provider returned null.
        return Preconditions.checkNotNullFromProvides(runner)
    }
}
