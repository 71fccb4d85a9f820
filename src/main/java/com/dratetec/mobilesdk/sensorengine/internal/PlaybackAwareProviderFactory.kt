/*
 * Dagger factory that picks a UriPlaybackController provider from the engine configuration,
 * reading playbackMode again on each get() call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

class PlaybackAwareProviderFactory(
    internal val engineConfigProvider: Provider<InternalEngineConfiguration>,
    val noSensorPlaybackProvider: Provider<UriPlaybackController>,
    val sensorPlaybackProvider: Provider<UriPlaybackController>
) : Factory<UriPlaybackController> {

    override fun get(): UriPlaybackController {
        // checkNotNullFromProvides throws if the chosen provider returns null.
        return Preconditions.checkNotNullFromProvides(
            when (engineConfigProvider.get().playbackMode) {
                SensorConfiguration.PLAYBACK -> sensorPlaybackProvider.get()
                else -> noSensorPlaybackProvider.get()
            }
        ) as UriPlaybackController
    }
}
