package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class TimedFlowFactory(val timeProvider: TimeProvider) : TickerFlowSource {
    override fun createTicker(intervalMillis: Long): Flow<Long> {
        // The flow is cold, so each collector gets its own independent ticker.
        return flow(TickerFlowLambda(this, intervalMillis))
    }
}
