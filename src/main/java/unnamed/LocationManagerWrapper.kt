package unnamed

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The drive detector's location updates through the platform's LocationManager, while collected:
 * from each provider the configuration enables (GPS only for a priority other than passive, 105),
 * at its interval and distance.
 */
class LocationManagerWrapper @Inject constructor(
    private val locationManager: LocationManager,
) : LocationRequestor {

    override fun createRequest(configuration: LocationRequestor.LocationConfiguration): Flow<Location> = callbackFlow {
        val listener = LocationListener { trySend(it) }
        providersOf(configuration).forEach {
            locationManager.requestLocationUpdates(
                it,
                configuration.duration.inWholeMilliseconds,
                configuration.minDistanceMeters,
                listener,
                Looper.getMainLooper(),
            )
        }
        awaitClose { locationManager.removeUpdates(listener) }
    }

    private fun providersOf(configuration: LocationRequestor.LocationConfiguration): List<String> = listOfNotNull(
        LocationManager.GPS_PROVIDER.takeIf { configuration.gpsProviderEnabled && configuration.priority != PRIORITY_PASSIVE },
        LocationManager.NETWORK_PROVIDER.takeIf { configuration.networkProviderEnabled },
        LocationManager.PASSIVE_PROVIDER.takeIf { configuration.passiveProviderEnabled },
    )

    private companion object {
        const val PRIORITY_PASSIVE = 105
    }
}
