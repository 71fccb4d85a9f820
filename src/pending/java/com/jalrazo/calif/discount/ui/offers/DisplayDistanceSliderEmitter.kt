/*
 * Logs the requested distance-slider flag, then emits that same value unchanged to the view
 * model's isLoading flow.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.Logger

class DisplayDistanceSliderEmitter(
    private val viewModel: DiscountOffersViewModel
) {

    suspend fun emitDisplayDistance(displayDistanceSlider: Boolean) {
        Logger.log(
            "determining visibility of distance slider " +
                    "displayDistanceSlider=$displayDistanceSlider",
        )
        viewModel.isLoading.emit(displayDistanceSlider)
    }
}
