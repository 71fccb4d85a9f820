/*
 * Declares a named audio route plus the string labels for route kinds, including an unknown
 * fallback.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface AudioRoute {
    val name: String

    companion object {
        const val UNKNOWN_ROUTE = "UNKNOWN"
        const val BLUETOOTH_ACL = "BT_ACL"
        const val JACK_ROUTE = "JACK"
        const val DEFAULT_ROUTE = "DEFAULT"
    }
}
