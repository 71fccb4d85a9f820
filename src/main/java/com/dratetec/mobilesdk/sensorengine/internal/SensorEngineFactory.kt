/*
 * Picks which sensor engine to supply as SensorEngineAccessors by reading the current
 * DetectorState on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import dagger.internal.Preconditions
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineController as TrueMotionEngine
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngine as OneCmtInternalEngine

internal class SensorEngineFactory(
    private val sensorEngineModeProvider: Provider<DetectorState>,
    private val trueMotionEngineProvider: Provider<TrueMotionEngine>,
    private val oneCmtInternalEngineProvider: Provider<OneCmtInternalEngine>,
) : Provider<SensorEngineAccessors> {
    override fun get(): SensorEngineAccessors {
        // Only the matching provider's get is called, so the other engine is not requested. For
        // example, a TrueMotionState returns the SensorEngineController instance. A null engine
        // throws through checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(
            when (sensorEngineModeProvider.get()) {
                is DetectorState.TrueMotionState -> trueMotionEngineProvider.get()
                is DetectorState.OneCmtState -> oneCmtInternalEngineProvider.get()
            },
        )
    }
}
