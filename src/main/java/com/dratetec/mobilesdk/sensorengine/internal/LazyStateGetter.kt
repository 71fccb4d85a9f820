/*
 * Function object that fetches the StateStore from the owner's provider on every invocation
 * instead of holding one.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class LazyStateGetter(private val owner: SensorDataRouter) : () -> StateStore {
    override fun invoke(): StateStore = owner.sensorFlowWrapperProvider.get()
}
