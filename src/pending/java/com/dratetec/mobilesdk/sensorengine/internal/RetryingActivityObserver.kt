package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.uz2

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
    override fun samplingFlow(interval: Long): uz2 {
        // The retry wrapper goes on the delegate's flow first, and the logger wrapper is added
        // around it.
        return b03.f(
            b03.U(
                delegate.samplingFlow(interval),
                retryConfiguration.policy
            ),
            RetryFailureLogger("observeActivityUpdates")
        )
    }

    /**
     * Wraps the delegate's flow with the configured retry and a handler named "observeActivityTransitionUpdatesForTuple".
     */
    override fun recordBicycleFlow(enabled: Boolean): uz2 {
        // The handler name differs from the method name, so search the logs for the
        // transition-updates name.
        return b03.f(
            b03.U(
                delegate.recordBicycleFlow(enabled),
                retryConfiguration.policy
            ),
            RetryFailureLogger("observeActivityTransitionUpdatesForTuple")
        )
    }

    /**
     * Wraps the delegate's flow with the configured retry and a handler named "observeActivityUpdatesForTuple".
     */
    override fun batchingFlow(interval: Long): uz2 {
        // Logged as observeActivityUpdatesForTuple, not batchingFlow, so the name must stay
        // distinct from samplingFlow's.
        return b03.f(
            b03.U(
                delegate.batchingFlow(interval),
                retryConfiguration.policy
            ),
            RetryFailureLogger("observeActivityUpdatesForTuple")
        )
    }
}
