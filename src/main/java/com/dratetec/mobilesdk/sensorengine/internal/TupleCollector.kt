/*
 * Forwards tuples from upstream into a producer scope. A StartStopTuple is sent at once and sets
 * the mode. Other tuples wait handler.maxDelayMillis unless high granularity is active, in which
 * case they pass straight through. Switching to HIGH cancels every pending delay and sends those
 * tuples immediately. One mutex guards the flag and the job map, which the collector and the
 * delayed jobs share.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class TupleCollector(
    private val upstream: Flow<Tuple>,
    private val tupleHandler: DelayUntilStartConfig
) {

    suspend fun collectTuples(scope: ProducerScope<Tuple>) {
        val tupleJobMapMutex = Mutex()
        // Starts false, so tuples are delayed until a HIGH StartStopTuple arrives.
        var isHighGranularityModeActivated = false
        val scopedTupleToJobMap = mutableMapOf<Tuple, Job>()

        upstream.collect { tuple ->
            tupleJobMapMutex.withLock {
                when (tuple) {
                    is StartStopTuple -> {
                        scope.send(tuple)
                        // Any level other than HIGH turns pass-through off, so later tuples are
                        // delayed again.
                        isHighGranularityModeActivated =
                            tuple.recordingLevel == StartStopTuple.RecordingLevel.HIGH

                        if (isHighGranularityModeActivated) {
                            // cancel all pending jobs and pass their tuples on right away
                            cancelAll(scopedTupleToJobMap, scope)
                        }
                    }

                    else -> {
                        if (isHighGranularityModeActivated) {
                            scope.send(tuple)
                        } else {
                            // The entry is stored while the lock is held, and the job takes the
                            // same lock before removing itself, so removal never runs ahead of
                            // insertion.
                            scopedTupleToJobMap[tuple] = scope.launch {
                                val handler = tupleHandler
                                val mutex = tupleJobMapMutex
                                val t = tuple
                                val map = scopedTupleToJobMap
                                val csink = scope

                                // With maxDelayMillis 500, a tuple arriving at t=0 is sent at
                                // about t=500 unless HIGH arrives first.
                                delay(handler.maxDelayMillis)
                                mutex.withLock {
                                    map.remove(t)
                                }
                                // The send happens after the lock is released, so a suspended send
                                // does not hold the mutex.
                                csink.send(t)
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun cancelAll(
        scopedTupleToJobMap: MutableMap<Tuple, Job>,
        scope: ProducerScope<Tuple>
    ) {
        // Runs under the caller's lock; each tuple is sent right after its job is cancelled, in
        // insertion order.
        scopedTupleToJobMap.forEach { (key, value) ->
            value.cancel()
            scope.send(key)
        }
        scopedTupleToJobMap.clear()
    }
}
