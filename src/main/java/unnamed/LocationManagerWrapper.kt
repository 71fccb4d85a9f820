package unnamed

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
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
        // Android 8-10 have no defaults for the other callbacks, which they call on provider and status changes.
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) { trySend(location) }
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }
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
