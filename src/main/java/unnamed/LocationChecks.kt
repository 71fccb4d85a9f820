package unnamed

import android.location.Location as Location2

/**
 * The drive detector's checks of a fix (a [LocationEvent]'s payload), as its monitors read them.
 */

/** Coordinates within range and not the null island, with a time. */
val Location2.isValid: Boolean
    get() = latitude in -90.0..90.0 && longitude in -180.0..180.0 &&
        !(latitude == 0.0 && longitude == 0.0) && time > 0

/** A fix a speed or stationarity can rest on: with a speed and an accuracy of at most 90 m. */
fun Location2.isUsable(): Boolean = hasSpeed() && hasAccuracy() && accuracy <= MAX_USABLE_ACCURACY_METERS

/** A usable fix at vehicle speed (4.02 m/s and more), which marks the time as driving. */
fun Location2.isFreshLocation(): Boolean = isUsable() && isValid && speed >= VEHICLE_SPEED_MPS

/** The fix's position. */
fun Location2.toPoint(): LatLng2 = LatLng2(latitude, longitude)

/** The fix's time as the detector's time stamp (its elapsed realtime in the current boot, and its wall clock). */
fun Location2.toDrivingState(): DrivingState =
    DrivingState(DrivingState.current().bootCount, elapsedRealtimeNanos, time)

object LocationFilters {
    fun isUsable(location: Location2): Boolean = location.isUsable()
}

private const val MAX_USABLE_ACCURACY_METERS = 90f
private const val VEHICLE_SPEED_MPS = 4.02f
