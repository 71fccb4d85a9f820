/*
 * Exposes the SDK configuration as a StateFlow of parsed key-value maps. Sharing starts eagerly in
 * the given scope, so the latest parsed value is held even before anyone collects.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class SdkConfigStateHolder(
    scope: CoroutineScope,
    sdkConfiguration: SdkConfiguration,
) : ConnectionSource {

    /**
     * Readers see an empty map until the first configuration is parsed.
     */
    private val stateFlow = sdkConfiguration.configuration.map(::parseSdkConfiguration).stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = emptyMap(),
    )

    /**
     * Every call returns the same shared instance.
     */
    override fun get(): StateFlow<Map<String, Any?>> {
        return stateFlow

    }
}
