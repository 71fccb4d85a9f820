package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.di1
import unnamed.im8
import unnamed.ki1
import unnamed.li1
import unnamed.nz6
import unnamed.wr2

/**
 * Each get() builds a new scope on the sensor-flow context, with ScopeExceptionHandler attached
 * for uncaught failures.
 */
internal class CoroutineScopeProvider(
    private val dispatcherProvider: Provider<DataFlowProvider>
): wr2<ki1> {

    override fun get(): ki1 {
        val coroutineContext = dispatcherProvider.get().getSensorFlow() +
            im8.b(null, 1, null)
        return nz6.d(
            li1.a(coroutineContext + ScopeExceptionHandler(di1.W2))
        ) as ki1
    }

}
