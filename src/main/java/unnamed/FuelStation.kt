package unnamed

import androidx.annotation.StringRes
import com.google.android.gms.maps.model.LatLng
import com.vallenix.shell.production.R

/** A place from the travel directory's geolocation search: an office (branch) or a fuel station. */
sealed interface PoiItem {
    val id: Int
    val title: String?
    val name: String?
    val phoneNumber: String?
    val distanceMeters: Float
    val position: LatLng?
    val imageUrl: String?
}

/** A club office (branch). */
class OfficePoi(
    override val id: Int,
    override val title: String?,
    override val name: String?,
    override val phoneNumber: String?,
    override val distanceMeters: Float,
    override val position: LatLng?,
    override val imageUrl: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val hoursOfOperation: List<HoursOfOperation>?,
) : PoiItem

/**
 * A fuel station with its prices by fuel type. Its street address is in [addressLine1] and its city
 * in [addressLine2]; the gas card reads them as [address] and [city].
 */
class FuelStation(
    override val id: Int,
    override val title: String?,
    override val name: String?,
    override val phoneNumber: String?,
    override val distanceMeters: Float,
    override val position: LatLng?,
    override val imageUrl: String?,
    val brand: String?,
    val prices: Map<FuelType, PriceEntry>,
    val addressLine1: String?,
    val addressLine2: String?,
    /** Days since the oldest price was reported. */
    var maxPriceAgeDays: Int?,
) : PoiItem {

    val distance: Float get() = distanceMeters
    val logoPath: String? get() = imageUrl
    val updatedDaysAgo: Int? get() = maxPriceAgeDays
    val address: String? get() = addressLine1
    val city: String? get() = addressLine2

    enum class FuelType(val sortOrder: Int, @StringRes val labelRes: Int) {
        REGULAR(0, R.string.fuel_regular),
        MID_GRADE(1, R.string.fuel_mid_grade),
        PREMIUM(2, R.string.fuel_premium),
        DIESEL(3, R.string.fuel_diesel),
    }
}

/** A reported fuel price and the day it was reported (ISO date). */
class PriceEntry(val value: Double, val startDate: String?) {
    val price: Double get() = value
}
