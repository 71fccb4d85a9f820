package unnamed

import android.location.Location

/**
 * The drive detector's checks of a fix (a [LocationEvent]'s payload), as its monitors read them.
 */

/** Coordinates within range and not the null island ([isValidLocation]), with a time. */
val Location.isValid: Boolean
    get() = isValidLocation() && time > 0

/** A fix a speed or stationarity can rest on: with a speed and an accuracy of at most 90 m. */
fun Location.isUsable(): Boolean = hasSpeed() && hasAccuracy() && accuracy <= MAX_USABLE_ACCURACY_METERS

/** A usable fix at vehicle speed (4.02 m/s and more), which marks the time as driving. */
fun Location.isFreshLocation(): Boolean = isUsable() && isValid && speed >= VEHICLE_SPEED_MPS

/** The fix's time as the detector's time stamp ([LocationMath.timeOf]). */
fun Location.toDrivingState(): DrivingState = LocationMath.timeOf(this)

object LocationFilters {
    fun isUsable(location: Location): Boolean = location.isUsable()
}

private const val MAX_USABLE_ACCURACY_METERS = 90f
private const val VEHICLE_SPEED_MPS = 4.02f
