package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Gives the last recorded exit of the application's process, or null when none is known.
 */
interface ProviderHolder3 {
    fun getProvider(): ProcessExitDetail?
}
