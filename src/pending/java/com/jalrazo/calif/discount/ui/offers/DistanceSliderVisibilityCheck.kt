/*
 * Decides whether the distance slider shows by logging the inputs and the current criteria
 * coordinates, then answering from the location-enabled flag or the stored coordinates.
 */
package com.jalrazo.calif.discount.ui.offers

import unnamed.DiscountSearchCriteria
import unnamed.Logger

class DistanceSliderVisibilityCheck(
    private val viewModel: DiscountOffersViewModel
) {

    suspend fun evaluateVisibility(
        locEnabled: Boolean?,
        isUsersLoc: Boolean,
        criteria: DiscountSearchCriteria?
    ): Boolean {
        Logger.log(
            "determining visibility of distance slider " +
                "locEnabled=$locEnabled, " +
                "isUsersLoc=$isUsersLoc, " +
                "latitude=${viewModel.criteriaValue?.latitude}, " +
                "longitude=${viewModel.criteriaValue?.longitude}"
        )
        // Only an explicit true shows the slider; null or false needs both coordinates in
        // criteriaValue, so a set latitude with a null longitude gives false.
        return if (locEnabled == true) {
            true
        } else {
            viewModel.criteriaValue?.latitude != null &&
                    viewModel.criteriaValue?.longitude != null
        }
    }
}
