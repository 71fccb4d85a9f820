/*
 * Dagger factory that picks, on each get call, which DetectorStateChanger to hand out based on the
 * current DetectorState.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.AwaitAll as DetectorStateChanger
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState

class SensorStateChangerFactory(
    @JvmField val sensorEngineModeProvider: Provider<DetectorState>,
    @JvmField val oneCmtStateChangerProvider: Provider<DetectorStateChanger>,
    @JvmField val externalDetectorStateChangerProvider: Provider<DetectorStateChanger>
) : Factory<DetectorStateChanger> {
    override fun get(): DetectorStateChanger {
        val sensorEngineMode = sensorEngineModeProvider.get()
        // The external detector is only used when the engine mode asks for it
        val selectedProvider =
            if (sensorEngineMode is DetectorState.TrueMotionState && sensorEngineMode.externalDetector) {
                externalDetectorStateChangerProvider
            } else {
                oneCmtStateChangerProvider
            }
        // Throws instead of returning null.
        return Preconditions.checkNotNullFromProvides(selectedProvider.get())
    }
}
