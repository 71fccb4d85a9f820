package unnamed

import android.location.Location

/** What the drive detector reads from a fix: speed and accuracy when it has them, and its time. */
object LocationMath {
    fun speedOf(location: Location): Float? = location.takeIf { it.hasSpeed() }?.speed

    fun accuracyOf(location: Location): Float? = location.takeIf { it.hasAccuracy() }?.accuracy

    /** A fix's elapsed realtime is of the boot the detector's clock last read. */
    fun timeOf(location: Location): DrivingState =
        DrivingState(DrivingState.current().bootCount, location.elapsedRealtimeNanos, location.time)

    fun of(location: Location): Fix = Fix(timeOf(location))

    class Fix(private val time: DrivingState) {
        fun compareTimeTo(other: DrivingState): Int = time.compareTo(other)
    }
}

fun latitude(location: Location): Double = location.latitude

fun longitude(location: Location): Double = location.longitude

fun accuracy(location: Location): Float? = LocationMath.accuracyOf(location)

fun accuracyOf(location: Location): Float? = LocationMath.accuracyOf(location)

/** A fix the geofence checks can use: one that says how accurate it is. */
fun isUsable(location: Location): Boolean = location.hasAccuracy()

fun Location.toPoint(): LatLng2 = LatLng2(latitude, longitude)

/** A fix inside the coordinate ranges, and not the empty (0, 0) one. */
fun Location.isValidLocation(): Boolean =
    latitude in -90.0..90.0 && longitude in -180.0..180.0 && !(latitude == 0.0 && longitude == 0.0)

/** A fix's point, time, speed and accuracy under the names the diagnostics read. */
fun Location.toLatLng(): LatLng2 = toPoint()

fun locationTime(location: Location): DrivingState = LocationMath.timeOf(location)

fun locationSpeed(location: Location): Float? = LocationMath.speedOf(location)

fun locationAccuracy(location: Location): Float? = LocationMath.accuracyOf(location)
