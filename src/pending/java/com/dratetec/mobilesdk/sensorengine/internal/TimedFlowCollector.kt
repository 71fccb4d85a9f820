package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Delay
import unnamed.FlowCollector2

class TimedFlowCollector(
    val factory: TimedFlowFactory,
    val interval: Long
) {
    suspend fun collectTo(collector: FlowCollector2<Long>) {
        val initialWaitTime =
            factory.timeProvider.currentTime() + interval - factory.timeProvider.currentTime()

        Delay.delay(initialWaitTime)

        while (true) {
            val startTime = factory.timeProvider.currentTime()
            collector.emit(startTime)

            // Takes off the time spent in emit, to keep emissions about one interval apart. With
            // interval 1000 and an emit of 200, the wait is 800.
            val nextWaitTime = startTime + interval - factory.timeProvider.currentTime()
            Delay.delay(nextWaitTime)
        }
    }
}
