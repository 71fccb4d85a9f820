/*
 * Holds a point in degrees and measures the geodesic distance between two points on an ellipsoid
 * by iterating Vincenty's inverse formula. distanceTo passes this point and the other one to
 * distanceMeters. distanceMeters works only from its four arguments and never reads the instance's
 * own fields, so it can be called with any pair of coordinates.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * A pair of latitude and longitude coordinates, stored as degrees.
 */
data class LatLng2(val latitude: Double, val longitude: Double) {
    /**
     * Distance in meters on the WGS84 ellipsoid (Vincenty's inverse formula, at most 20 iterations).
     */
    fun distanceMeters(
        lat1Deg: Double,
        lng1Deg: Double,
        lat2Deg: Double,
        lng2Deg: Double
    ): Float {
        // reduced latitudes; 0.996647189328169 is (1 - flattening)
        val u1 = atan(tan(lat1Deg * 0.017453292519943295) * 0.996647189328169)
        val u2 = atan(0.996647189328169 * tan(lat2Deg * 0.017453292519943295))
        val cosU1 = cos(u1)
        val cosU2 = cos(u2)
        val sinU1 = sin(u1)
        val sinU2 = sin(u2)
        val cosU1CosU2 = cosU1 * cosU2
        val sinU1SinU2 = sinU1 * sinU2

        // Longitude difference in radians; it is also the first guess for lambda, the longitude
        // difference on the auxiliary sphere.
        val l = 0.017453292519943295 * lng2Deg - lng1Deg * 0.017453292519943295
        var i = 0
        var deltaSigma = 0.0
        var a = 0.0
        var sigma = 0.0
        var lambda = l
        // Each pass refines lambda; if the convergence test never passes, the loop stops after 20
        // passes and the sigma, a and deltaSigma from the last pass are used anyway.
        while (i < 20) {
            val cosLambda = cos(lambda)
            val sinLambda = sin(lambda)
            val t1 = cosU2 * sinLambda
            val t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda
            val sinSigma = sqrt(t1 * t1 + t2 * t2)
            val cosSigma = cosLambda * cosU1CosU2 + sinU1SinU2
            sigma = atan2(sinSigma, cosSigma)
            // sinSigma is 0 when the two reduced points coincide on the auxiliary sphere; forcing
            // sinAlpha to 0 then avoids dividing by zero.
            val sinAlpha = if (sinSigma == 0.0) {
                0.0
            } else {
                sinLambda * cosU1CosU2 / sinSigma
            }
            val cosSqAlpha = 1.0 - sinAlpha * sinAlpha
            // cosSqAlpha is 0 when sinAlpha is plus or minus 1, which is a line along the equator;
            // cos2SigmaM is then set to 0 instead of dividing by zero.
            val cos2SigmaM = if (cosSqAlpha == 0.0) {
                0.0
            } else {
                cosSigma - sinU1SinU2 * 2.0 / cosSqAlpha
            }
            val uSquared = 0.006739496756586903 * cosSqAlpha
            a = 1 + uSquared / 16384.0 * ((-768 + (320.0 - 175.0 * uSquared) * uSquared) * uSquared + 4096.0)
            val b = uSquared / 1024.0 * (uSquared * ((74.0 - 47.0 * uSquared) * uSquared + -128.0) + 256.0)
            val c = 0.00020955066698943685 * cosSqAlpha * ((4.0 - cosSqAlpha * 3.0) * 0.0033528106718309896 + 4.0)
            val cos2SigmaMSq = cos2SigmaM * cos2SigmaM
            deltaSigma = b * sinSigma * (cos2SigmaM + b / 4.0 *
                ((cos2SigmaMSq * 2.0 + -1.0) * cosSigma - b / 6.0 * cos2SigmaM * (sinSigma * 4.0 * sinSigma + -3.0) * (cos2SigmaMSq * 4.0 + -3.0)))
            val lambdaNext = l + (1.0 - c) * 0.0033528106718309896 * sinAlpha *
                (sigma + sinSigma * c * (cos2SigmaM + c * cosSigma * (2.0 * cos2SigmaM * cos2SigmaM + -1.0)))
            // Stops once lambda changes by less than one part in 10^12, measured against the new
            // value.
            if (abs((lambdaNext - lambda) / lambdaNext) < 1e-12) {
                break
            }
            i++
            lambda = lambdaNext
        }
        // 6356752.3142 is the semi-minor axis in meters
        return (6.3567523142E06 * a * (sigma - deltaSigma)).toFloat()
    }

    fun distanceTo(other: LatLng2): Float {
        // Data-class equality compares both coordinates exactly, so identical points skip the
        // iteration and return 0.
        if (this == other) return 0f

        val lat1 = latitude
        val lng1 = longitude
        val lat2 = other.latitude
        val lng2 = other.longitude

        return distanceMeters(lat1, lng1, lat2, lng2)
    }

    /**
     * The text uses the name LatLng, without the 2.
     */
    override fun toString(): String = "LatLng(latitude=$latitude, longitude=$longitude)"
}
