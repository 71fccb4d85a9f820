package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as TickerFlowSource

class TimedFlowFactory(val timeProvider: TimeProvider) : TickerFlowSource {
    override fun createTicker(intervalMillis: Long): Flow<Long> {
        // The flow is cold, so each collector gets its own independent ticker.
        return flow {
            // The source form of the lowered TickerFlowLambda (its loop TimedFlowCollector): one
            // interval's wait, then the time of each tick, one interval apart.
            val initialWaitTime = timeProvider.getStartTime() + intervalMillis - timeProvider.getStartTime()
            delay(initialWaitTime)
            while (true) {
                val startTime = timeProvider.getStartTime()
                emit(startTime)
                // Takes off the time spent in emit, to keep emissions about one interval apart.
                val nextWaitTime = startTime + intervalMillis - timeProvider.getStartTime()
                delay(nextWaitTime)
            }
        }
    }
}
