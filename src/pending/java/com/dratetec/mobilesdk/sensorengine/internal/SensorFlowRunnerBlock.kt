package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.CoroutineScope
import unnamed.FlowKt

class SensorFlowRunnerBlock(
    val runner: SensorFlowRunner
) {
    suspend fun run(scope: CoroutineScope) {
        val configuration = runner.sdkConfiguration.configuration()
        // Only configuration values that differ from the previous one reach the collector.
        val changes = FlowKt.distinctUntilChanged(ThrottledFlowCollector(configuration))
        val handler = ConfigurationHandler(runner)
        changes.collect(RemoteConfigCollector(handler, runner))
    }
}
