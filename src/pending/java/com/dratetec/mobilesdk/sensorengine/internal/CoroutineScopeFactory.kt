package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.ki1
import unnamed.li1
import unnamed.nz6
import unnamed.wr2

class CoroutineScopeFactory(
    private val dispatcherProvider: Provider<DataFlowProvider>
): wr2<ki1> {
    /**
     * Resolves the DataFlowProvider again on every call and passes its sensorFlow on.
     */
    override fun get(): ki1 {
        val dataFlowProvider = dispatcherProvider.get()
        return nz6.d(li1.a(dataFlowProvider.sensorFlow))
    }
}
