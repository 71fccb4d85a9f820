package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class DataSourceSelectorFactory(
    private val engineConfigurationProvider: wr2<InternalEngineConfiguration>,
    private val realDataSourcesProvider: @JvmSuppressWildcards Provider<DataSources>,
    private val playbackDataSourcesProvider: @JvmSuppressWildcards Provider<DataSources>,
    private val recordingDataSourcesProvider: @JvmSuppressWildcards Provider<DataSources>
) : wr2<DataSources> {

    /**
     * Each call rereads the mode and asks the matching provider, so a mode change applies on the
     * next get().
     */
    override fun get(): DataSources =
        nz6.d(
            when (engineConfigurationProvider.get().sensorEngineMode) {
                // NONE means neither recording nor playback: the real sources are used.
                SensorConfiguration.NONE -> realDataSourcesProvider.get()
                SensorConfiguration.RECORD -> recordingDataSourcesProvider.get()
                SensorConfiguration.PLAYBACK -> playbackDataSourcesProvider.get()
            }
        )
}
