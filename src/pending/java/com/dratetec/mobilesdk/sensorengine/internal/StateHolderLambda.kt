/*
 * Each call asks the owner's sensorFlowWrapperProvider for a value and returns it cast to
 * StateStore.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class StateHolderLambda(
    private val owner: TsavoFilterGate
) : () -> StateStore {
    override fun invoke(): StateStore {
        return owner.sensorFlowWrapperProvider.get() as StateStore
    }
}
