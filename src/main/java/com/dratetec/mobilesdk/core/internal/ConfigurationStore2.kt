package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** [ConfigurationProvider] holding the latest overrides, parsed by [parser]; none until set. */
internal class ConfigurationStore2(private val parser: ConfigParser) : ConfigurationProvider {
    private val overrides = MutableStateFlow<Map<String, Any>>(emptyMap())

    override fun getOverrides(): Flow<Map<String, Any>> = overrides

    override fun setOverrides(overrides: String) {
        this.overrides.value = parser.parseConfiguration(overrides)
    }
}
