package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.va0

/**
 * Starts collecting sensor data on the provided dispatcher.
 */
internal class SensorCollectorStarter(
    private val stateTracker: CollectorRegistry,
    private val sensorFlowWrapperProvider: Provider<Any>,
    private val dispatcherProvider: DataFlowProvider,
) : CollectorSetReporter {

    /**
     * Lazy, so the provider's get() runs only on first access and at most once per starter.
     */
    private val sensorFlowWrapper by lazy { sensorFlowWrapperProvider.get() }

    override suspend fun startCollecting() {
        va0.g(dispatcherProvider.defaultDispatcher(), PollingLambda(this))
    }
}
