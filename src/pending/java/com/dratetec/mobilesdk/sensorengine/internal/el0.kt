package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

class ScreenStateWrapperProvider(
    implProvider: PollingFlowFactoryImplFactory,
) : wr2 {
    val implProvider: Provider<*> = implProvider

    public override fun get(): PollingFlowFactory {
        // Throws ClassCastException if the factory yields anything other than
        // PollingFlowFactoryImpl.
        val impl = implProvider.get() as PollingFlowFactoryImpl

        return nz6.d(impl)
    }
}
