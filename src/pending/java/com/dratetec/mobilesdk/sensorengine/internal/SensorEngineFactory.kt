package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import unnamed.Preconditions
import unnamed.ProviderFactory2

internal class SensorEngineFactory(
    private val sensorEngineModeProvider: Provider<DetectorState>,
    private val trueMotionEngineProvider: Provider<TrueMotionEngine>,
    private val oneCmtInternalEngineProvider: Provider<OneCmtInternalEngine>,
) : ProviderFactory2 {
    override fun get(): SensorEngineAccessors {
        // The detector state picks which engine is built; each call asks the mode provider again,
        // so the choice follows the current state.
        return Preconditions.checkNotNullFromProvides(
            when (sensorEngineModeProvider.get()) {
                is DetectorState.TrueMotionState -> trueMotionEngineProvider.get()
                is DetectorState.OneCmtState -> oneCmtInternalEngineProvider.get()
            },
        )
    }
}
