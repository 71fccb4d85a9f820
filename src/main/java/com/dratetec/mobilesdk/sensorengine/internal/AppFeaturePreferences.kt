/*
 * Extension accessors on SharedPreferences for engine counters and flags. Every read and write
 * takes the same lock object. Writes use apply(), which updates memory at once and writes to disk
 * in the background.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences

/** The lock of the engine's shared preferences. */
private val appFeatureLock = InstanceHolder.INSTANCE

 var SharedPreferences.sessionTripCount: Int
    get() = synchronized(appFeatureLock) {
        // Returns 0 when the key has never been stored.
        getInt("session_trip_count", 0)
    }
    set(value) = synchronized(appFeatureLock) {
        edit().putInt("session_trip_count", value).apply()
    }

fun SharedPreferences.setLastPermissionState(value: String) = synchronized(appFeatureLock) {
    edit().putString("last_permission_state", value).apply()
}

fun SharedPreferences.setWakeupGeofencePlanted(planted: Boolean) = synchronized(appFeatureLock) {
    edit().putBoolean("wakeup_geofence_planted", planted).apply()
}
