package unnamed

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.common.app.domain.model.error.ErrorGetUserLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LocationFetcher @Inject constructor(
    private val fusedLocationClient: FusedLocationProviderClient
) {

    /**
     * Fetches the current user's location.
     *
     * @param context Context used to check location permission and manager.
     * @return A [Location] object representing the user's current location.
     * @throws ErrorGetUserLocation if GPS is off, the fine location permission is missing or the request fails.
     */
    suspend fun fetchCurrentLocation(context: Context): Location =
        suspendCoroutine { continuation ->
            val hasLocationPermission = ContextCompat.checkSelfPermission(
                context,
                ACCESS_FINE_LOCATION
            ) == PERMISSION_GRANTED

            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Querying the client requires both GPS to be enabled and fine location permission; if
            // either is missing, the call resumes with ErrorGetUserLocation and the client is
            // never touched.
            if (
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || !hasLocationPermission
            ) {
                continuation.resumeWithException(ErrorGetUserLocation())
            } else {
                // The last known location is tried first; a null result falls back to a live
                // update request inside SuccessListener.
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(SuccessListener(continuation))
                    .addOnFailureListener(FailureListener(continuation))
            }
        }

    /**
     * High accuracy, with a 1 h interval (3,600,000 ms) but updates allowed as often as every 30 s
     * (30,000 ms).
     */
    private fun createLocationRequest(): LocationRequest =
        LocationRequest.Builder(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            TimeUnit.HOURS.toMillis(1)
        ).setMinUpdateIntervalMillis(
            TimeUnit.SECONDS.toMillis(30)
        ).build()

    fun startLocationUpdates(locationCallback: LocationCallback) {
        // Callbacks for these updates are run on the main thread.
        fusedLocationClient.requestLocationUpdates(
            createLocationRequest(),
            locationCallback,
            Looper.getMainLooper()
        )
    }

    fun stopLocationUpdates(locationCallback: LocationCallback) {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    inner class SuccessListener(
        private val continuation: Continuation<Location>,
    ) : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            handleLocation(location)
        }

        fun handleLocation(location: Location?) {
            if (location != null) {
                deliverLocation(location)
            } else {
                // No last known location: request updates and deliver the first result
                callback = createCallback()
                // callback is assigned before updates start because SingleUpdateCallback reads it
                // to unregister itself.
                startLocationUpdates(callback)
            }
        }

        fun deliverLocation(location: Location?) {
            location?.let {
                continuation.resume(value = it)
            }
        }

        fun createCallback(): LocationCallback = SingleUpdateCallback()

        private inner class SingleUpdateCallback : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Unregistering before delivering stops later results from resuming the
                // continuation a second time, which would throw IllegalStateException.
                stopLocationUpdates(callback)
                super.onLocationResult(locationResult)
                deliverLocation(locationResult.lastLocation)
            }
        }

        lateinit var callback: LocationCallback
    }

    inner class FailureListener(
        private val continuation: Continuation<Location>
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            e.message?.let { message ->
                Logger.v(message)
            }
            // The underlying exception is only logged; callers always receive ErrorGetUserLocation
            // instead.
            continuation.resumeWithException(ErrorGetUserLocation())
        }
    }
}
