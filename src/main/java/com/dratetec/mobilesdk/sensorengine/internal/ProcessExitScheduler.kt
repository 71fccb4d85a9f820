package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Schedules a delayed process exit.
 *
 * Keeps at most one pending exit job in flight: scheduling a new one cancels
 * the previous one, and [cancel] drops the pending one.
 */
internal class ProcessExitScheduler(

    internal val processExitExecutor: StatusListener,
    private val scope: CoroutineScope,
) : DelayedTaskScheduler {

    private val pending = AtomicReference<Job?>(null)

    override fun schedule(delayValue: Long, delayTime: Int) {
        // Atomic swap cancels whichever job was pending, so concurrent calls leave exactly one
        // scheduled exit.
        pending.getAndSet(
            scope.launch {
                // delayValue is milliseconds; delayTime reaches the listener unchanged.
                delay(delayValue.milliseconds)
                processExitExecutor.onStatusChanged(delayTime)
            },
        )?.cancel()
    }

    override fun cancel() {
        pending.getAndSet(null)?.cancel()
    }
}
