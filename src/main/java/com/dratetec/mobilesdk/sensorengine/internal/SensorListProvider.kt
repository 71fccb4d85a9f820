package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/** Provides the list of the state holders. */
internal class SensorListProvider(
    private val accelerometerRing: Provider<out AbstractStateHolder>,
    private val gyroscopeRing: Provider<out AbstractStateHolder>,
    private val interactionState: Provider<out AbstractStateHolder>,
    private val metadataState: Provider<out AbstractStateHolder>,
    private val motionState: Provider<out AbstractStateHolder>
) : () -> List<AbstractStateHolder> {
    /**
     * Each call asks every provider again, so the list holds whatever instances they hand out; the
     * order is fixed as listed.
     */
    override fun invoke(): List<AbstractStateHolder> =
        listOf(
            accelerometerRing.get(),
            gyroscopeRing.get(),
            interactionState.get(),
            metadataState.get(),
            motionState.get()
        )
}
