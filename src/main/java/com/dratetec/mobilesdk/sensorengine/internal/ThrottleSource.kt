/*
 * Builds a display-state flow for a screen configuration. Events from the wrapper's display flow
 * are wrapped in ThrottledFlow with this source, with consecutive equal events dropped. Each
 * remaining event is then either passed on once or repeated on a timer, and the result is wrapped
 * with this source in FilteringFlowCollector2.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import com.dratetec.mobilesdk.sensorengine.internal.FilteringFlowCollector2 as DisplayStateFlow
import com.dratetec.mobilesdk.sensorengine.internal.ThrottledFlow as DisplayEventFlow

class ThrottleSource(
    val displayWrapper: FlowProvider,
    val timeProvider: TimeProvider,
    internal val filterEngineTimeProvider: ClockSource
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<Any?> {
        // Any config that is not a ScreenConfiguration throws ClassCastException here.
        val screenConfig = config as ScreenConfiguration
        val displayFlow = displayWrapper.flow
        // transformLatest cancels a running repeat loop when a new event arrives, so only the
        // newest event keeps repeating.
        val updates = (DisplayEventFlow(displayFlow, this) as Flow<Int>).distinctUntilChanged().transformLatest { screenEvent ->
            // The screen's event repeats on the configured timer, or passes once without it.
            if (screenConfig.timerOn) {
                // Both timings are configured in seconds and converted to milliseconds, so
                // initialDelaySeconds 5 and seconds 30 become 5000 and 30000.
                DelayedRepeater.repeatWithDelay(TimeUnit.SECONDS.toMillis(screenConfig.initialDelaySeconds), TimeUnit.SECONDS.toMillis(screenConfig.seconds)) { emit(screenEvent) }
            } else emit(screenEvent)
        }
        return DisplayStateFlow(updates, this)
    }
}
