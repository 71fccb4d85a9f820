/*
 * Takes the last known location: a non-null location goes to the tracker's update, and null only
 * logs a warning tagged with the tracker's class name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location
import kotlin.jvm.internal.Lambda

internal class LastLocationCallback(private val locationTracker: LocationTracker) :
    Lambda<Unit>(1), (Location?) -> Unit {

    override fun invoke(location: Location?) {
        if (location != null) {
            locationTracker.update(location)
        } else Logger.instance.warning(
            locationTracker::class.java.simpleName,
            "No last location",
            mapOf(),
            null
        )
    }
}
