package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Provides configuration settings
 */
interface ConfigSource {
    /**
     * Configuration settings
     */
    fun getSettings(): BatchConfig
}
