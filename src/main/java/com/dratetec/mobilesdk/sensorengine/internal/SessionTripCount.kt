package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences

/**
 * The number of trips of the signed-in session, kept under "session_trip_count" (written from its
 * caller `UploadTicksRepository`; the key and lock as `SessionTripCountMapper` reads them).
 */
internal fun SharedPreferences.setSessionTripCount(count: Int) {
    synchronized(InstanceHolder.INSTANCE) {
        edit().putInt("session_trip_count", count).apply()
    }
}

/** The stored session trip count, 0 when none is stored (written from its caller `SessionTripCountMapper`). */
internal fun SharedPreferences.getSessionTripCount(): Int =
    synchronized(InstanceHolder.INSTANCE) { getInt("session_trip_count", 0) }
