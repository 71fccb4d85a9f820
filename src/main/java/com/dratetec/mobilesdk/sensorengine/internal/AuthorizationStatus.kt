/*
 * Location authorization states, as the GPS state flow reports them.
 */
package com.dratetec.mobilesdk.sensorengine.internal

enum class AuthorizationStatus {
    LOCATION_AUTHORIZED_ALWAYS,
    LOCATION_AUTHORIZED_WHEN_IN_USE,
    LOCATION_PERMISSION_DENIED,
    LOCATION_DISABLED_FOR_SYSTEM
}
