package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences

/**
 * Keeps two longs in SharedPreferences: an optional start mark where absence means null, and an
 * end mark that reads -1 until written. Writes go through apply, which commits asynchronously.
 */
internal class SensorTimestampStore(private val sharedPreferences: SharedPreferences) : LongValueHolder {
    override var value: Long?
        get() = sharedPreferences.run {
            // The contains check is needed because getLong never returns null, so without it an
            // unset key would read -1 instead of null.
            if (contains("last_potential_start")) getLong("last_potential_start", -1L) else null
        }
        set(value) {
            if (value != null) {
                sharedPreferences.edit().putLong("last_potential_start", value).apply()
            } else {
                sharedPreferences.edit().remove("last_potential_start").apply()
            }
        }

    override var primitiveValue: Long
        get() = sharedPreferences.getLong("last_end", -1L)
        set(value) {
            sharedPreferences.edit().putLong("last_end", value).apply()
        }

    override fun setValue(value: Long) {
        this.value = value
    }
}
