package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import com.dratetec.mobilesdk.sensorengine.internal.ConcreteSensorState as DefaultImplementation
import kotlinx.coroutines.flow.Flow

/**
 * Decorator in which all three flows share the single retry policy from retryConfiguration.
 */
internal class RetryingActivityObserver(
    private val delegate: SamplingFlowSource,
    private val retryConfiguration: DefaultImplementation
) : SamplingFlowSource {
    /**
     * Wraps the delegate's flow with the configured retry and a handler named "observeActivityUpdates".
     */
    override fun samplingFlow(interval: Long): Flow<*> {
        // The retry wrapper goes on the delegate's flow first, and the logger wrapper is added
        // around it.
        return delegate.samplingFlow(interval)
            .retryWhen { cause, attempt -> retryConfiguration.policy(this, cause, attempt) }
            .catch { RetryFailureLogger("observeActivityUpdates").log(this, it) }
    }

    /**
     * Wraps the delegate's flow with the configured retry and a handler named "observeActivityTransitionUpdatesForTuple".
     */
    override fun recordBicycleFlow(enabled: Boolean): Flow<*> {
        // The handler name differs from the method name, so search the logs for the
        // transition-updates name.
        return delegate.recordBicycleFlow(enabled)
            .retryWhen { cause, attempt -> retryConfiguration.policy(this, cause, attempt) }
            .catch { RetryFailureLogger("observeActivityTransitionUpdatesForTuple").log(this, it) }
    }

    /**
     * Wraps the delegate's flow with the configured retry and a handler named "observeActivityUpdatesForTuple".
     */
    override fun batchingFlow(interval: Long): Flow<*> {
        // Logged as observeActivityUpdatesForTuple, not batchingFlow, so the name must stay
        // distinct from samplingFlow's.
        return delegate.batchingFlow(interval)
            .retryWhen { cause, attempt -> retryConfiguration.policy(this, cause, attempt) }
            .catch { RetryFailureLogger("observeActivityUpdatesForTuple").log(this, it) }
    }
}
