package com.dratetec.mobilesdk.sensorengine.internal

/**
 * What a [DelayUntilStartConfig]'s delay waits for. Written from its callers, which call no member
 * of it: TupleCollector itself releases the held tuples at a high-level StartStopTuple.
 */
interface StartPredicate
