package unnamed

import android.content.Context
import android.location.Location
import com.common.app.domain.model.error.ErrorGetUserLocation
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Abstract provider that encapsulates the membership-checking logic.
 *
 * The membership level is supplied by [fetchMembershipLevel], the current
 * location by [shellLocationProvider]. Both are fetched in parallel and the
 * location is matched against the configured states.
 */
abstract class MembershipStatusProvider(
    private val shellLocationProvider: LocationFetcher,
    private val getAddressUseCase: AddressUseCase,
    private val getGenericValueUseCase: GetGenericValueUseCase,
) {

    /**
     * Fetches the membership level from the shell.
     */
    abstract suspend fun fetchMembershipLevel(): String

    /**
     * Resolves the admin area of a location, or null if no address is found.
     */
    suspend fun resolveAdminArea(location: Location): String? {
        val addressInfo = getAddressUseCase.getAddress(location.latitude, location.longitude)
        return addressInfo?.adminArea
    }

    suspend fun checkMembership(context: Context): String? = coroutineScope {
        withContext(Dispatchers.IO) {
            val geofence =
                sortedSetOf<String>(String.CASE_INSENSITIVE_ORDER)

            // Build geofence set from the comma-separated "states" value
            val locationsString = getGenericValueUseCase.getString("states", null)
            if (!locationsString.isNullOrEmpty()) {
                val locationList = locationsString.split(",").map { it.trim() }
                geofence.addAll(locationList)
            }

            // No geofence locations means default number
            if (geofence.isEmpty()) {
                // Neither the membership level nor the location is fetched here.
                return@withContext RoadsideNumberFormatter
                    .getRoadsideNumber(true, null, getGenericValueUseCase)
            }

            // Fetch membership level and location in parallel.
            val membershipDeferred = async { fetchMembershipLevel() }
            val locationDeferred = async {
                try {
                    shellLocationProvider.fetchCurrentLocation(context)
                } catch (_: ErrorGetUserLocation) {
                    null
                }
            }

            listOf(membershipDeferred, locationDeferred).awaitAll()

            // Both are already complete after awaitAll, so these awaits return at once.
            val location = locationDeferred.await()
            // Location stays in the geofence when the fix failed or the address has no admin area,
            // so only a resolved, unmatched state yields false.
            var isLocationInGeofence = true // Default to true if location unavailable

            if (location != null) {
                val adminArea = resolveAdminArea(location)
                // The set compares ignoring case, so "california" matches "California", and
                // entries are trimmed: "CA, TX" stores "TX".
                adminArea?.let { isLocationInGeofence = adminArea in geofence }
            }

            // Resolve the result from the state match and the membership level.
            val membershipLevel = membershipDeferred.await()

            RoadsideNumberFormatter
                .getRoadsideNumber(isLocationInGeofence, membershipLevel, getGenericValueUseCase)
        }
    }
}
