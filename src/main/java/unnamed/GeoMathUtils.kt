/*
 * Stateless helpers for unit conversion, rounding and distance, the last delegating to Android's
 * Location.distanceBetween.
 */
package unnamed

import android.content.res.Resources
import android.location.Location
import com.google.android.gms.maps.model.LatLng

object GeoMathUtils {
    /**
     * Converts a time span expressed in fractional days to its millisecond equivalent.
     *
     * @param days duration in days (can be fractional)
     * @return the duration expressed in milliseconds
     */
    fun daysToMillis(days: Double): Long = (days * 24 * 60 * 60 * 1000).toLong()

    /**
     * Uses the system display density, not an activity's, and truncates toward zero; at density
     * 2.75, 10dp gives 27px.
     */
    fun dpToPx(dp: Float): Int =
        (dp * Resources.getSystem().displayMetrics.density).toInt()

    fun distanceBetween(offerLatLng: LatLng, currentUserLatLng: LatLng): Float =
        distanceMeters(
            currentUserLatLng.latitude,
            currentUserLatLng.longitude,
            offerLatLng.latitude,
            offerLatLng.longitude
        )

    fun distanceMeters(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
    ): Float {
        // Location.distanceBetween writes the distance in meters into element 0 of the array it is
        // given.
        val results = FloatArray(1)
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results)
        return results[0]
    }

    fun metersToMiles(meters: Float): Float = meters * 0.000621371f

    fun milesToKilometers(miles: Float): Float = miles * 1.60934f

    fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

    fun roundTo(value: Double, decimals: Int): Double {
        // Builds 10^decimals by repeated multiplication, so zero or negative decimals give factor
        // 1; roundTo(3.14159, 2) scales to 314.159, rounds to 314 and returns 3.14, and ties go to
        // the even neighbour.
        var factor = 1.0
        repeat(decimals) {
            factor *= 10.0
        }
        return kotlin.math.round(value * factor) / factor
    }
}
