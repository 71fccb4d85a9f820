/*
 * Forwards each value emitted by the server time provider to the sensor engine core's sampling
 * interval setter.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ServerTimeProvider as ServerSync
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector

internal class ServerTimeSyncImpl @Inject constructor(
    private val serverSync: ServerSync,
    private val sensorEngineFilterEngineManager: SensorEngineCore,
) : ServerTimeSync {
    override suspend fun syncServerTime() {
        // collect suspends until the serverTimes flow completes, so syncServerTime returns only
        // then, or ends when the flow fails or its coroutine is cancelled.
        serverSync.serverTimes.collect(object : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                sensorEngineFilterEngineManager.setSamplingIntervalMillis(value)
            }
        })
    }
}
