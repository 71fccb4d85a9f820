package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.PhoneConfiguration as UserStillFilter

/**
 * Transformer that emits the interval repeatedly on a timer when the timer is on, otherwise emits it once.
 *
 * @param owner parent [UserStillFilter] instance class the lambda was created from
 */
internal class PollingIntervalLambda(private val owner: UserStillFilter) : suspend (FlowCollector<Int>, Int) -> Unit {

    /**
     * Emits the interval repeatedly on a timer when the timer is on, otherwise emits it once.
     *
     * @param interval - event observed on flow
     * @receiver collector the interval is emitted to
     */
    override suspend fun invoke(collector: FlowCollector<Int>, interval: Int) = with(collector) {
        if (owner.timerOn) {
            // Seconds become milliseconds for the repeater. For example, initialDelaySeconds 5
            // gives 5000 ms.
            val initialDelay = TimeUnit.SECONDS.toMillis(owner.initialDelaySeconds)

            val pollingInterval = TimeUnit.SECONDS.toMillis(owner.seconds)

            // Every tick emits the same interval value, and only the timing comes from the owner.
            DelayedRepeater.repeatWithDelay(initialDelay, pollingInterval, ValueEmitLambda(this, interval))
        }
        else emit(interval)
    }
}
