/*
 * Passes a proof-of-insurance event's activity, policy item and my-cards callback, plus a homepage
 * source tag, to the POI provider.
 */
package com.vallenix.shell.ui.home

suspend fun proofOfInsuranceLoad(model: HomeViewModel, event: HomeEvent.ProofOfInsuranceEvent) {
    model.poiFeatureProvider.handleInsuranceAction(
        event.activity, event.policyItem, "mobileapp_homepage_proofofinsuranceblade",
        event.onMyCards,
    )
}
