package unnamed

import android.app.Application
import android.location.Location
import com.common.app.domain.model.error.ErrorGetUserLocation
import javax.inject.Inject

/**
 * The device's current location for the discount screens, or null when it can't be had (location
 * off, permission missing, or the request failed).
 */
class LocationUseCase @Inject constructor(
    private val application: Application,
    private val locationFetcher: LocationFetcher,
) {
    suspend fun getLocation(): Location? =
        try {
            locationFetcher.fetchCurrentLocation(application)
        } catch (e: ErrorGetUserLocation) {
            null
        }

    suspend fun fetchLocation(): Location? = getLocation()

    suspend fun currentLocation(): Location? = getLocation()

    suspend fun execute(): Location? = getLocation()
}

/** The discount search names the location use case GetLocationUseCase. */
typealias GetLocationUseCase = LocationUseCase
