/*
 * Delegates billing-info loading for the card's policy item to the insurance payments provider,
 * with a fixed homepage source tag, and passes the enabled flag and the success and failure
 * callbacks through unchanged.
 */
package com.vallenix.shell.ui.home

import unnamed.CardWithDetails
import unnamed.HostActivity

suspend fun <T : HostActivity> productBillingLoadLambda(
    model: HomeViewModel,
    activity: T,
    card: CardWithDetails,
    enabled: Boolean,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
) {
    model.insurancePaymentsFeatureProvider
        .loadBillingInfo(
            activity,
            card.policyItem,
            "mobileapp_homepage_productbillinginfo",
            enabled,
            onSuccess = onSuccess,
            onFailure = onFailure,
        )
}
