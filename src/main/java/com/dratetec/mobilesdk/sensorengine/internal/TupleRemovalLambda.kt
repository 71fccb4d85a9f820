/*
 * After a fixed delay, removes a tuple's pending job from a shared map, cancels that job and sends
 * the tuple downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TupleRemovalLambda(
    private val config: DelayUntilStartConfig,
    private val activeLock: Mutex,
    private val tuple: Tuple,
    private val jobMap: MutableMap<Tuple, Job>,
    private val collector: ProducerScope<Tuple>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If this coroutine is cancelled during the delay, nothing is removed or sent.
        delay(config.maxDelayMillis)
        // The map removal and the send happen under the shared mutex. If the channel is full, send
        // suspends while the lock is held.
        activeLock.withLock {
            // the wait time has elapsed. Remove and cancel the pending job, then send the tuple
            jobMap.remove(tuple)?.cancel()
            collector.send(tuple)
        }
    }
}
