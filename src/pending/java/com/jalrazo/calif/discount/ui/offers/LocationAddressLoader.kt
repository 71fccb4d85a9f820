/*
 * Resolves an address into the shared savedRef. Request coordinates are reverse-geocoded when both
 * exist; otherwise the device location is used. locationEnabled is emitted before geocoding.
 */
package com.jalrazo.calif.discount.ui.offers

import android.location.Address
import android.location.Location
import kotlin.jvm.internal.Ref
import unnamed.DiscountSearchCriteria

class LocationAddressLoader(
    private val savedRef: Ref.ObjectRef<Address?>,
    private val request: DiscountSearchCriteria?,
    private val viewModel: DiscountOffersViewModel,
    private val location: Location?
) {

    suspend operator fun invoke() {
        // If either request coordinate is missing, the device location is geocoded instead; without
        // one there is no address.
        savedRef.element = if (request?.latitude == null || request.longitude == null) {
            // The device-location branch reports location as enabled even when location is null
            // and the address ends up null.
            viewModel.locationEnabled.emit(true)
            location?.let { viewModel.filterAddress.reverseGeocode(it) }
        } else {
            // With stored coordinates, the enabled flag follows whether they came from the user's
            // geocode.
            viewModel.locationEnabled.emit(request.usersGeocode)
            viewModel.filterAddress.reverseGeocode(
                request.latitude!!,
                request.longitude!!
            )
        }
    }
}
