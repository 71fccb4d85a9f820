package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Exposes a single name string chosen by the implementation.
 */
internal interface StringProvider {
    val name: String
}
