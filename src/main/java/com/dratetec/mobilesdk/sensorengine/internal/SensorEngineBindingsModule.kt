/*
 * A Dagger module that makes RecordingController the single EngineController for the component.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface SensorEngineBindingsModule {

    @Binds
    @Singleton
    fun bindRecordingManager(sensorEngineRecordingManager: RecordingController): EngineController
}
