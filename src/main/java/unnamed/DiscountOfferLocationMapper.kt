/*
 * Turns discount offer location DTOs into DetailedLocation values. It parses text coordinates,
 * formats address lines and the city, and computes a distance in miles to a company point.
 * toLocations sends each DTO in a list through toLocation with the same company coordinates.
 */
package unnamed

import com.common.app.data.remote.dto.discount.DiscountOfferLocationDto
import com.common.app.data.remote.dto.discount.DiscountOfferLocationListDto
import javax.inject.Inject

class DiscountOfferLocationMapper
@Inject
constructor() {

    fun toLocation(
        dto: DiscountOfferLocationDto,
        companyLatitude: Double?,
        companyLongitude: Double?,
    ): DetailedLocation {
        // Text that is absent or not a number becomes null instead of throwing, so "12.5" gives
        // 12.5 and "abc" gives null.
        val locationLat: Double? = dto.latitude?.toDoubleOrNull()
        val locationLong: Double? = dto.longitude?.toDoubleOrNull()
        // distanceInMiles is set only when all four coordinates are non-null. For example, a null
        // company latitude or an unparsable longitude leaves it null. The final positional
        // argument is always null.
        return DetailedLocation(
            id = dto.locationId.toString(),
            name = dto.storeName,
            addressLine1 = dto.addressLine1?.let {
                // Both address lines go through the same formatter with
                // AddressFormatter.directions, and a null line stays null.
                AddressFormatter.formatAddress(it, AddressFormatter.directions)
            },
            addressLine2 = dto.addressLine2?.let {
                AddressFormatter.formatAddress(it, AddressFormatter.directions)
            },
            city = dto.city?.let { AddressFormatter.formatCity(it) },
            state = dto.state,
            postalCode = dto.postalCode,
            latitude = locationLat,
            longitude = locationLong,
            phoneNumber = dto.phoneNumber,
            phoneExtension = dto.phoneExtension,
            distanceInMiles =
                if (locationLat != null && locationLong != null &&
                    companyLatitude != null && companyLongitude != null
                )
                    DistanceCalculator.metersToMiles(
                        DistanceCalculator.distanceMeters(
                            locationLat,
                            locationLong,
                            companyLatitude,
                            companyLongitude
                        )
                    ).toDouble()
                else
                    null,
            null,
        )
    }

    // A null locations list yields an empty list, so callers never receive null.
    fun toLocations(
        dto: DiscountOfferLocationListDto,
        companyLatitude: Double?,
        companyLongitude: Double?,
    ): List<DetailedLocation> =
        dto.locations?.map {
            toLocation(it, companyLatitude, companyLongitude)
        } ?: emptyList()
}
