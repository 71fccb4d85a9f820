/*
 * Filters each non-null search result against the current criteriaFlow value and emits it; null
 * results are ignored.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.DiscountOffersSearchResult

class SearchStateCollector(
    private val viewModel: DiscountOffersViewModel
) {

    suspend fun collectState(state: DiscountOffersSearchResult?) {
        if (state != null) {
            viewModel.filterAndEmit(state, viewModel.criteriaFlow.value)
        }
    }
}
