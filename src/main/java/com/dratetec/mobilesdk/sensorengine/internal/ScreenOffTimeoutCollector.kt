/*
 * Turns periodic polling into a stream of screen states. The poll results are mapped, consecutive
 * equal values are dropped, and the stream passes through a final transform bound to this
 * collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import com.dratetec.mobilesdk.sensorengine.internal.PollingTupleConfiguration as ScreenStateConfig

class ScreenOffTimeoutCollector(
    val screenStateWrapper: PollingFlowFactory,
    internal val filterEngineTimeProvider: ClockSource,
) : PipelineStateSource() {

    override fun observeFor(config: FlowConfig): Flow<Any?> {
        // A config of any other type throws ClassCastException.
        val screenConfig = config as ScreenStateConfig
        // Converts the interval from seconds to milliseconds; for example, intervalSeconds 5 polls
        // every 5000 ms.
        val screenStates = screenStateWrapper.createPollingFlow(TimeUnit.SECONDS.toMillis(screenConfig.intervalSeconds))
        val mappedStates = ScreenStateSourceFlow(screenStates, this).distinctUntilChanged()
        return TransformingFlow(mappedStates, this)
    }
}
