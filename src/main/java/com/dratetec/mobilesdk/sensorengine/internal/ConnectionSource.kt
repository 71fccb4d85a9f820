package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow

/** The state its one implementation, `SdkConfigStateHolder`, holds: the SDK configuration map. */
typealias ConnectivityState = Map<String, Any?>

/**
 * Exposes the connectivity state. Its current value may be null.
 */
interface ConnectionSource {
    fun get(): StateFlow<ConnectivityState?>
}
