package unnamed

import android.location.Location as Location2

/** What the drive detector reads from a fix: speed and accuracy when it has them, and its time. */
object LocationMath {
    fun speedOf(location: Location2): Float? = location.takeIf { it.hasSpeed() }?.speed

    fun accuracyOf(location: Location2): Float? = location.takeIf { it.hasAccuracy() }?.accuracy

    /** A fix's elapsed realtime is of the boot the detector's clock last read. */
    fun timeOf(location: Location2): DrivingState =
        DrivingState(DrivingState.current().bootCount, location.elapsedRealtimeNanos, location.time)

    fun of(location: Location2): Fix = Fix(timeOf(location))

    class Fix(private val time: DrivingState) {
        fun compareTimeTo(other: DrivingState): Int = time.compareTo(other)
    }
}

fun latitude(location: Location2): Double = location.latitude

fun longitude(location: Location2): Double = location.longitude

fun accuracy(location: Location2): Float? = LocationMath.accuracyOf(location)

fun accuracyOf(location: Location2): Float? = LocationMath.accuracyOf(location)

/** A fix the geofence checks can use: one that says how accurate it is. */
fun isUsable(location: Location2): Boolean = location.hasAccuracy()

fun Location2.toPoint(): LatLng2 = LatLng2(latitude, longitude)

/** A fix inside the coordinate ranges, and not the empty (0, 0) one. */
fun Location2.isValidLocation(): Boolean =
    latitude in -90.0..90.0 && longitude in -180.0..180.0 && !(latitude == 0.0 && longitude == 0.0)

/** A fix's point, time, speed and accuracy under the names the diagnostics read. */
fun Location2.toLatLng(): LatLng2 = toPoint()

fun locationTime(location: Location2): DrivingState = LocationMath.timeOf(location)

fun locationSpeed(location: Location2): Float? = LocationMath.speedOf(location)

fun locationAccuracy(location: Location2): Float? = LocationMath.accuracyOf(location)
