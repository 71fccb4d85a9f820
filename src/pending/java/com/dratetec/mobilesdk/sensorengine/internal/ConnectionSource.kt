package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the connectivity state. Its current value may be null.
 */
interface ConnectionSource {
    fun get(): StateFlow<ConnectivityState?>
}
