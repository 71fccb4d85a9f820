/*
 * Collects the owner's state source, handing each state to a ConfiguredStateCollector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class FlowCollectorJob(private val owner: ConfiguredStateMonitor) {
    suspend fun run() {
        owner.stateSource.states().collect(ConfiguredStateCollector(owner))
    }
}
