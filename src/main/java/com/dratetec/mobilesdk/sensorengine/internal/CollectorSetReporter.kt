package com.dratetec.mobilesdk.sensorengine.internal

/** Starts the engine's set of collectors (written from its implementation `SensorCollectorStarter`). */
interface CollectorSetReporter {
    suspend fun startCollecting()
}
