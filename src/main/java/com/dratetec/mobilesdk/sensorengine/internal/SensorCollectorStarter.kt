package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import kotlinx.coroutines.withContext

/**
 * Starts collecting sensor data on the provided dispatcher.
 */
internal class SensorCollectorStarter(
    internal val stateTracker: CollectorRegistry,
    internal val sensorFlowWrapperProvider: Provider<Any>,
    private val dispatcherProvider: DataFlowProvider,
) : CollectorSetReporter {

    /**
     * Lazy, so the provider's get() runs only on first access and at most once per starter.
     */
    internal val sensorFlowWrapper by lazy { sensorFlowWrapperProvider.get() }

    override suspend fun startCollecting() {
        withContext(dispatcherProvider.defaultDispatcher(), PollingLambda(this))
    }
}
