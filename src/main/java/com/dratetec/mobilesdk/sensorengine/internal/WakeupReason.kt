/*
 * The three wake-up kinds: geofence, user activity and Bluetooth connect.
 */
package com.dratetec.mobilesdk.sensorengine.internal

enum class WakeupReason {
    GEOFENCE,
    USER_ACTIVITY,
    BLUETOOTH_CONNECT
}
