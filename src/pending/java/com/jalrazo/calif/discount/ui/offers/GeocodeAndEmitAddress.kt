/*
 * Searches offers for the given request, records the request as the current criteria, and emits
 * the result.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.DiscountSearchCriteria

class GeocodeAndEmitAddress(
    private val viewModel: DiscountOffersViewModel,
    private val request: DiscountSearchCriteria
) {

    suspend operator fun invoke() {
        val result = viewModel.offersUseCase.searchOffers(request)
        viewModel.criteriaValue = request
        viewModel.searchResult.emit(result)
    }
}
