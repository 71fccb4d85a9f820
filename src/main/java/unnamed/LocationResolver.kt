/*
 * Resolves a LatLng from optional coordinates, falling back to an address lookup on the query when
 * either coordinate is missing.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject

class LocationResolver @Inject constructor(
    private val getAddressesUseCase: AddressLocator,
) {
    suspend fun resolveLatLng(
        lat: Double?,
        lng: Double?,
        query: String?,
    ): LatLng? {
        // Use lat/lng directly if they exist
        if (lat != null && lng != null) return LatLng(lat, lng)

        // Otherwise, resolve with AddressLocator
        val addresses = getAddressesUseCase(query, maxResults = 2)

        // Asking for two results exposes ambiguity: only a single match yields coordinates, while
        // none or several give null.
        return when (addresses.size) {
            1 -> {
                val result = addresses.first()
                LatLng(result.latitude, result.longitude)
            }

            else -> null
        }
    }
}
