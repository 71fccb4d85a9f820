/*
 * Dagger factory that picks shutdown actions by detector mode each time get is called. It reads
 * the mode provider first. A TrueMotionState selects the TrueMotion provider, and any other state
 * selects the OneCmt provider, so only one of the two providers is resolved per call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

class ShutdownActionsFactory(
    private val sensorEngineModeProvider: Provider<DetectorState>,
    private val trueMotionShutdownActionsProvider: Provider<SuspendAction2>,
    private val oneCmtShutdownActionsProvider: Provider<SuspendAction2>
) : Factory<SuspendAction2> {

    override fun get(): SuspendAction2 {
        val mode = sensorEngineModeProvider.get()
        val trueMotionProvider = trueMotionShutdownActionsProvider
        val oneCmtProvider = oneCmtShutdownActionsProvider

        return Preconditions.checkNotNullFromProvides(
            if (mode is DetectorState.TrueMotionState) {
                trueMotionProvider.get()
            } else {
                oneCmtProvider.get()
            }
        )
    }
}
