package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Used to contain name, value-based token data
 */
internal interface TokenSource {
    /**
     * Token name
     */
    fun getName(): String

    /**
     * Token value
     */
    fun getValue(): String
}
