/*
 * Refreshes the offers screen after a location check: it clears user-geocoded coordinates when
 * there is no device location, publishes the found address, applies it to saved tags, optionally
 * tracks the page, then emits results.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.PageTrackingKey
import unnamed.track

class AddressUpdater(
    private val viewModel: DiscountOffersViewModel,
    private val skipAnalytics: Boolean
) {

    suspend operator fun invoke() {
        val location = viewModel.locationUseCase.currentLocation()
        val criteria = viewModel.criteriaValue
        // Criteria marked as user-geocoded cannot keep their coordinates once the device location
        // is gone, so they are cleared and location is reported as disabled.
        if (criteria != null && criteria.usersGeocode && location == null) {
            criteria.latitude = null
            criteria.longitude = null
            criteria.usersGeocode = false
            viewModel.locationEnabled.emit(false)
        }
        // criteriaValue is read again here, after the clearing above.
        val address = viewModel.findAddress(location, viewModel.criteriaValue)
        viewModel.resultFlow.emit(address)
        val tags = viewModel.savedTags
        if (tags != null && address != null) {
            tags.applyAddress(address)
        }
        viewModel.savedTags = tags
        // Tracking runs only when saved tags exist and skipAnalytics is false.
        if (tags != null && !skipAnalytics) {
            val key = PageTrackingKey(
                view = "discounts",
                name = viewModel.distanceOptions,
                attributes = viewModel.tagsMapper.toAttributes(tags)
            )
            viewModel.analytics.track(key)
        }
        // Emit the results
        viewModel.criteriaValue?.let {
            // Stored coordinates are searched as they are; otherwise a copy takes the device
            // location, whose fields stay null when no location was found.
            if (it.latitude != null && it.longitude != null) {
                viewModel.emitResults(it)
            } else {
                val toSearch = it.copy(
                    latitude = location?.latitude,
                    longitude = location?.longitude
                )
                viewModel.emitResults(toSearch)
            }
        }
    }
}
