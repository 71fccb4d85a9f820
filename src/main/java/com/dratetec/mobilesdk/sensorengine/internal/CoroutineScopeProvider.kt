/*
 * Dagger factory that builds a new coroutine scope on every get() call from the dispatcher
 * provider's sensorFlow context, a fresh SupervisorJob and the pipeline exception handler, so no
 * two callers share a job.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import dagger.internal.Preconditions
import dagger.internal.Factory
import com.dratetec.mobilesdk.sensorengine.internal.PipelineExceptionHandler as ScopeExceptionHandler

internal class CoroutineScopeProvider(
    private val dispatcherProvider: Provider<DataFlowProvider>
): Factory<CoroutineScope> {

    override fun get(): CoroutineScope {
        // The SupervisorJob stops one failing child from cancelling the scope or its siblings, and
        // the failure goes to the exception handler instead.
        val coroutineContext = dispatcherProvider.get().sensorFlow +
            SupervisorJob()
        // checkNotNullFromProvides throws if the built scope is null and otherwise returns it
        // unchanged.
        return Preconditions.checkNotNullFromProvides(
            CoroutineScope(coroutineContext + ScopeExceptionHandler(CoroutineExceptionHandler.Key))
        ) as CoroutineScope
    }

}
