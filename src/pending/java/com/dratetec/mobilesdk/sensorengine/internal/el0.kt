/*
 * Serves a PollingFlowFactory by taking the wrapped provider's instance, casting it to
 * PollingFlowFactoryImpl and returning it through Dagger's provides null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class ScreenStateWrapperProvider(
    implProvider: PollingFlowFactoryImplFactory,
) : wr2<PollingFlowFactory> {
    /**
     * Held as an untyped Provider, so get() has to cast whatever it yields.
     */
    val implProvider: Provider<*> = implProvider

    public override fun get(): PollingFlowFactory {
        // Throws ClassCastException if the factory yields anything other than
        // PollingFlowFactoryImpl.
        val impl = implProvider.get() as PollingFlowFactoryImpl

        return nz6.checkNotNullFromProvides(impl)
    }
}
