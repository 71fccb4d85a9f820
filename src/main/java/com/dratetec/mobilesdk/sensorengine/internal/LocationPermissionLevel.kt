package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The location permission the app holds (written from its callers): fine, coarse only, neither, or
 * not checked.
 */
enum class LocationPermissionLevel {
    PRECISE,
    APPROXIMATE,
    DENIED,
    UNKNOWN,
}
