/*
 * Builds a polled state stream from a ticker whose interval comes from the flow configuration.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import com.dratetec.mobilesdk.sensorengine.internal.FilteredFlow as AudioStateFlow
import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as PollingTickerFactory
import com.dratetec.mobilesdk.sensorengine.internal.ScanTupleConfiguration as AudioStateConfig

class AudioStateTimeoutFactory(
    val audioStateWrapper: PollingTickerFactory,
    internal val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {
    /**
     * The config must be an AudioStateConfig, or the cast throws ClassCastException;
     * intervalSeconds 5 becomes a 5000 ms ticker, and distinctUntilChanged drops consecutive equal
     * ticks before AudioStateFlow wraps them with this factory.
     */
    override fun observeFor(config: FlowConfig): Flow<Any?> =
        AudioStateFlow(
            audioStateWrapper.createTicker(TimeUnit.SECONDS.toMillis((config as AudioStateConfig).intervalSeconds)).distinctUntilChanged(),
            this
        )
}
