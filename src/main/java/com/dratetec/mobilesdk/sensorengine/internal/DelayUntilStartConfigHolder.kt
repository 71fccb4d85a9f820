package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * The hardware sensor stage's fixed tuple delay (FiveDependencyFactory's shared provider): one
 * config with its default maxDelayMillis. Written from its callers.
 */
object DelayUntilStartConfigHolder : Provider<DelayUntilStartConfig> {
    private val config = DelayUntilStartConfig(predicate = object : StartPredicate {})

    override fun get(): DelayUntilStartConfig = config
}
