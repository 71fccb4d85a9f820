/*
 * Declares a source of location updates exposed as a Flow, built from a configuration of timing,
 * accuracy and provider options, with shared duration presets in the configuration's companion.
 */
package unnamed

import android.location.Location
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

interface LocationRequestor {
    fun createRequest(configuration: LocationConfiguration): Flow<Location>

    /**
     * Only duration is required; every other option has a default, so callers override single
     * fields by name.
     */
    data class LocationConfiguration(
        val duration: Duration,
        val priority: Int = 100,
        val fastestDuration: Duration = zeroDuration,
        val smallestDisplacementMeters: Float = 0F,
        val maxWaitDuration: Duration = oneSecond,
        val gpsProviderEnabled: Boolean = true,
        val networkProviderEnabled: Boolean = false,
        val passiveProviderEnabled: Boolean = false,
        val fusedLocationProviderEnabled: Boolean = false,
        val minDistanceMeters: Float = 0f,
        val maxUpdateAge: Duration = Duration.ZERO,
    ) {
        companion object {
            val defaultDuration = 15.seconds
            val longDuration = 60.seconds
            val shortDuration = 10.seconds
            val zeroDuration = 0.seconds
            val oneSecond = 1.seconds
        }
    }
}
