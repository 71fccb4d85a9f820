package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Provides configuration settings
 */
internal interface ConfigSource {
    /**
     * Configuration settings
     */
    fun getSettings(): BatchConfig
}
