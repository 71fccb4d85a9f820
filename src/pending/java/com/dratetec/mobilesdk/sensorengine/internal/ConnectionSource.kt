package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.StateFlow

/**
 * Exposes the connectivity state. Its current value may be null.
 */
interface ConnectionSource {
    fun get(): StateFlow<ConnectivityState?>
}
