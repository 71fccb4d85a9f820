package com.talvario.mobilesdk.fgs.internal

import com.dratetec.mobilesdk.core.internal.JsonMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The SDK configuration the FGS module runs with, as a key/value map; empty until the first
 * configuration text arrives (or while it is null).
 */
internal class ConfigProvider(
    sdkConfiguration: SdkConfiguration,
    scope: CoroutineScope,
    jsonMapper: JsonMapper = JsonMapper(),
) {
    private val effectiveConfig: StateFlow<Map<String, Any?>> =
        sdkConfiguration.configuration
            .map { jsonMapper.parseJsonMap(it) ?: emptyMap() }
            .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    fun getEffectiveConfig(): StateFlow<Map<String, Any?>> = effectiveConfig
}
