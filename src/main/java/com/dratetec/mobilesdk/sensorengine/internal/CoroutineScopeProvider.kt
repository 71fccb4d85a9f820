package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import kotlinx.coroutines.CoroutineExceptionHandler as di1
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.CoroutineScope
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2
import com.dratetec.mobilesdk.sensorengine.internal.PipelineExceptionHandler as ScopeExceptionHandler

/**
 * Each get() builds a new scope on the sensor-flow context, with ScopeExceptionHandler attached
 * for uncaught failures.
 */
internal class CoroutineScopeProvider(
    private val dispatcherProvider: Provider<DataFlowProvider>
): wr2<ki1> {

    override fun get(): ki1 {
        val coroutineContext = dispatcherProvider.get().sensorFlow +
            SupervisorJob()
        return nz6.checkNotNullFromProvides(
            CoroutineScope(coroutineContext + ScopeExceptionHandler(di1.Key))
        ) as ki1
    }

}
