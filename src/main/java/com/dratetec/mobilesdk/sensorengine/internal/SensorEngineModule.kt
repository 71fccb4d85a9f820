/*
 * Binds SensorTimestampStore as the singleton LongValueHolder and TripDataManager as the singleton
 * StateSink for Dagger injection.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Dagger module for binding sensor-engine internal implementations.
 */
@Module
internal interface SensorEngineModule {

    @Binds
    @Singleton
    fun bindTrackingStore(impl: SensorTimestampStore): LongValueHolder

    @Binds
    @Singleton
    fun bindSensorStore(impl: TripDataManager): StateSink
}
