package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import unnamed.b03

class AudioStateTimeoutFactory(
    val audioStateWrapper: PollingTickerFactory,
    internal val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {
    /**
     * The config must be an AudioStateConfig, or the cast throws. A delay of 5 seconds becomes a
     * 5000 ms ticker.
     */
    override fun observeFor(config: FlowConfig): Flow<Any?> =
        AudioStateFlow(
            b03.t(audioStateWrapper.createTicker(TimeUnit.SECONDS.toMillis((config as AudioStateConfig).delayInSeconds))),
            this
        )
}
