/*
 * Describes one engine state: its name, the collector and processor configuration sets, the config
 * parameters, the driving, wakeful and foreground flags, and a nextState function applied to
 * incoming data.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

data class ConfiguredState(
    val stateName: String,
    val collectorConfigurations: Set<CollectorConfiguration>,
    val processorConfigurations: Set<ProcessorConfiguration>,
    val stateConfigParams: SensorEngineInternalConfig,
    val isDriving: Boolean,
    val isWakeful: Boolean,
    val isForeground: Boolean,
    val nextState: (BaseData) -> Any?
) {
    /**
     * Leaves out nextState. trimMargin strips the text up to each bar and replace joins the lines,
     * giving one line such as "ConfiguredState(stateName=a,collectorConfigurations=[],...)".
     */
    override fun toString(): String {
        return """ConfiguredState(
        |stateName=$stateName,
        |collectorConfigurations=$collectorConfigurations,
        |processorConfigurations=$processorConfigurations,
        |stateConfigParams=$stateConfigParams, isDriving=$isDriving,
        |isWakeful=$isWakeful,
        |isForeground=$isForeground
        |)""".trimMargin().replace("\n", "")
    }
}
