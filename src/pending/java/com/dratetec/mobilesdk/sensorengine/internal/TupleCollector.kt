package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import unnamed.ActivitySink
import unnamed.Flow
import unnamed.Job2
import unnamed.Mutex
import unnamed.launch
import unnamed.withLock

class TupleCollector(
    private val upstream: Flow<Tuple>,
    private val tupleHandler: DelayUntilStartConfig
) {

    /**
     * StartStopTuples are always forwarded at once. After a HIGH level, other tuples pass straight
     * through. Otherwise each one is forwarded only after the handler's delay.
     */
    suspend fun collectTuples(scope: ActivitySink) {
        val tupleJobMapMutex = Mutex()
        var isHighGranularityModeActivated = false
        val scopedTupleToJobMap = mutableMapOf<Tuple, Job2>()

        upstream.collect { tuple ->
            tupleJobMapMutex.withLock {
                when (tuple) {
                    is StartStopTuple -> {
                        scope.removeTuple(tuple)
                        isHighGranularityModeActivated =
                            tuple.recordingLevel == StartStopTuple.RecordingLevel.HIGH

                        // Switching to HIGH flushes every tuple still waiting, so none is held
                        // back behind the new mode.
                        if (isHighGranularityModeActivated) {
                            // cancel all pending jobs and pass their tuples on right away
                            cancelAll(scopedTupleToJobMap, scope)
                        }
                    }

                    else -> {
                        if (isHighGranularityModeActivated) {
                            scope.removeTuple(tuple)
                        } else {
                            scopedTupleToJobMap[tuple] = scope.launch {
                                val handler = tupleHandler
                                val mutex = tupleJobMapMutex
                                val t = tuple
                                val map = scopedTupleToJobMap
                                val csink = scope

                                handler.delay()
                                // The job leaves the map before it forwards its tuple. A later
                                // flush then cannot cancel it or forward the tuple a second time.
                                mutex.withLock {
                                    map.remove(t)
                                }
                                csink.removeTuple(t)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with the mutex held. Each pending tuple is forwarded at once rather than dropped.
     */
    private suspend fun cancelAll(
        scopedTupleToJobMap: MutableMap<Tuple, Job2>,
        scope: ActivitySink
    ) {
        scopedTupleToJobMap.forEach { (key, value) ->
            value.cancel()
            scope.removeTuple(key)
        }
        scopedTupleToJobMap.clear()
    }
}
