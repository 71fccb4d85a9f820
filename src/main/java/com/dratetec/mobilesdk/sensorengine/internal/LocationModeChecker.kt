/*
 * Reports location as available when the system's secure location mode setting is anything but
 * off.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentResolver
import android.provider.Settings

class LocationModeChecker(
    private val contentResolver: ContentResolver,
) : SensorAvailabilityCheck {
    override fun isAvailable(): Boolean {
        // Zero is Settings.Secure.LOCATION_MODE_OFF; every other mode counts as available.
        val modeOff = 0
        return Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) !=
            modeOff
    }
}
