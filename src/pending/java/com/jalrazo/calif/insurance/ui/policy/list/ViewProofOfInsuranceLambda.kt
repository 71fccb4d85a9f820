package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Handles the view proof of insurance action for the policy item of PolicyTaskListViewModel.
 */
class ViewProofOfInsuranceLambda(
    private val model: PolicyTaskListViewModel,
    private val host: HostActivity,
    private val callback: (Any?, Any?) -> Unit
) {
    suspend operator fun invoke(
    ) {
        // Throws if getPolicyItem() is null. The callback is forwarded with a fixed action string
        // and is never invoked here.
        model.poiFeatureProvider.handleInsuranceAction(
            host,
            model.getPolicyItem()!!,
            "mobileapp_myaccount_insurance_policytasklist_viewproofofinsurance",
            callback
        )
    }
}
