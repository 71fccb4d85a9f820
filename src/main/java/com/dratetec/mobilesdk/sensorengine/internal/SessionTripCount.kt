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
