package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The two tuple collectors polled every [intervalSeconds] beside the telephone tuple in the
 * driving states (written from their callers, which name them `PollingTupleConfiguration`/
 * `TimedTupleConfiguration`/`PeriodicSamplingConfiguration` and `ScanTupleConfiguration`/
 * `IntervalTupleConfiguration`/`PeriodicPollingConfiguration`).
 */
data class PollingTupleConfiguration(val intervalSeconds: Long) : FlowConfig()

data class ScanTupleConfiguration(val intervalSeconds: Long) : FlowConfig()
