package unnamed

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location
import java.io.IOException
import javax.inject.Inject

/** The street address at a location (reverse geocoding), or null when none is found. */
class AddressUseCase @Inject constructor(
    private val application: Application,
) {
    suspend fun getAddress(location: Location): Address? = getAddress(location.latitude, location.longitude)

    @Suppress("DEPRECATION")
    fun getAddress(latitude: Double, longitude: Double): Address? =
        try {
            Geocoder(application, LocaleDefaults.usLocale).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }

    /** The address at the device [location], else at the coordinates of the search [criteria]. */
    suspend fun getAddress(location: Location?, criteria: DiscountSearchCriteria?): Address? {
        if (location != null) return getAddress(location)
        val latitude = criteria?.latitude ?: return null
        val longitude = criteria.longitude ?: return null
        return getAddress(latitude, longitude)
    }

    suspend fun execute(location: Location): Address? = getAddress(location)

    suspend fun fromLocation(location: Location): Address? = getAddress(location)

    fun fromLatLng(latitude: Double, longitude: Double): Address? = getAddress(latitude, longitude)

    suspend fun getAddressFromLocation(location: Location): Address? = getAddress(location)

    fun getAddressFromCoordinates(latitude: Double, longitude: Double): Address? = getAddress(latitude, longitude)
}

/** The discount search names the address use case GetAddressUseCase. */
typealias GetAddressUseCase = AddressUseCase
