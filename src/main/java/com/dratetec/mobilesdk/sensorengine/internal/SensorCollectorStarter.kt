package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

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
    internal val sensorFlowWrapper = lazy { sensorFlowWrapperProvider.get() }

    override suspend fun startCollecting() {
        // The source form of the lowered PollingLambda (kept aside): the registry's collector states,
        // settled for 1 s and without repeats, reported by StartedCollectorsReporter.
        withContext(dispatcherProvider.sensorFlow) {
            stateTracker.collectionFlow().debounce(1000L).distinctUntilChanged()
                .collect(StartedCollectorsReporter(this@SensorCollectorStarter))
        }
    }
}
