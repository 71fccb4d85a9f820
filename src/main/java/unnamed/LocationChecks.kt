package unnamed

import android.location.Location as Location2

/**
 * The drive detector's checks of a fix (a [LocationEvent]'s payload), as its monitors read them.
 */

/** Coordinates within range and not the null island ([isValidLocation]), with a time. */
val Location2.isValid: Boolean
    get() = isValidLocation() && time > 0

/** A fix a speed or stationarity can rest on: with a speed and an accuracy of at most 90 m. */
fun Location2.isUsable(): Boolean = hasSpeed() && hasAccuracy() && accuracy <= MAX_USABLE_ACCURACY_METERS

/** A usable fix at vehicle speed (4.02 m/s and more), which marks the time as driving. */
fun Location2.isFreshLocation(): Boolean = isUsable() && isValid && speed >= VEHICLE_SPEED_MPS

/** The fix's time as the detector's time stamp ([LocationMath.timeOf]). */
fun Location2.toDrivingState(): DrivingState = LocationMath.timeOf(this)

object LocationFilters {
    fun isUsable(location: Location2): Boolean = location.isUsable()
}

private const val MAX_USABLE_ACCURACY_METERS = 90f
private const val VEHICLE_SPEED_MPS = 4.02f
