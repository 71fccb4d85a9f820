/*
 * Collector that passes each emitted remote configuration map, null included, to the owner's
 * sensor flow wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

private class RemoteConfigCollector(
    private val owner: SensorFlowRunner
) : FlowCollector<Map<String, Any>?> {
    override suspend fun emit(value: Map<String, Any>?) {
        owner.sensorFlowWrapper.setRemoteConfig(value)
    }
}
