/*
 * Supplies a StateStore on each call by fetching from the holder's provider and casting.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class StoreProvider(
    private val holder: ModelSaver2,
) : () -> StateStore {
    override operator fun invoke(): StateStore {
        return holder.sensorFlowWrapperProvider.get() as StateStore
    }
}
