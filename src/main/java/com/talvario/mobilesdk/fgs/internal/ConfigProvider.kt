package com.talvario.mobilesdk.fgs.internal

import unnamed.EffectiveConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The SDK configuration the FGS module runs with, as a key/value map; empty until the first
 * configuration in effect arrives.
 */
internal class ConfigProvider(
    sdkConfiguration: EffectiveConfigSource,
    scope: CoroutineScope,
) {
    private val effectiveConfig: StateFlow<Map<String, Any?>> =
        sdkConfiguration.effectiveConfig
            .stateIn<Map<String, Any?>>(scope, SharingStarted.Eagerly, emptyMap())

    fun getEffectiveConfig(): StateFlow<Map<String, Any?>> = effectiveConfig
}
