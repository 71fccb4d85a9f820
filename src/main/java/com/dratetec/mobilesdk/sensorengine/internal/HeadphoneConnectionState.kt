/*
 * Declares a single read-only isConnected flag for implementers to supply.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface HeadphoneConnectionState {
    val isConnected: Boolean
}
