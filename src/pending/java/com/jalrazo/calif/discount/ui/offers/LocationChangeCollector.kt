package com.jalrazo.calif.discount.ui.offers

import unnamed.DiscountSearchCriteria
import unnamed.executeWithOverlay

class LocationChangeCollector(
    private val viewModel: DiscountOffersViewModel
) {

    suspend fun collect(current: DiscountSearchCriteria?) {
        if (current == null) return

        // Nothing is filtered until a first search result exists.
        val savedOffers = viewModel.searchResultFlow.value ?: return
        val existing = viewModel.criteriaValue

        // savedOffers was read before any new search, so the results are read again before
        // filtering.
        if (existing != null && viewModel.searchRequired.needsSearch(existing, current)) {
            viewModel.executeWithOverlay(handler = GeocodeAndEmitAddress(viewModel, current)::invoke)
        }
        viewModel.filterAndEmit(viewModel.searchResultFlow.value ?: return, current)
    }
}
