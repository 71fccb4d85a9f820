/*
 * A no-argument function that fetches from the owner's sensorFlowWrapperProvider on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ProviderGetter(private val owner: SensorCollectorStarter) : Function0<StateStore?> {
    override fun invoke(): StateStore? {
        return owner.sensorFlowWrapperProvider.get()
    }
}
