package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Whether the SDK configuration lets pablo detect crashes (written from its caller,
 * [PabloCollectorFlow]): each configuration text, parsed, gives its "pablo_crash_detection_enabled"
 * switch through [CrashDetectionFlagCollector] (on when the setting is absent).
 */
internal class PabloConfigurationFlow(private val configuration: Flow<String?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        configuration.map(::parseSdkConfiguration).collect(CrashDetectionFlagCollector(collector))
    }
}
