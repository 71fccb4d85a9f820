package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

/** The SDK configuration overrides set by the host (a JSON object), as a stream of parsed maps. */
internal interface ConfigurationProvider {
    fun getOverrides(): Flow<Map<String, Any>>

    fun setOverrides(overrides: String)
}
