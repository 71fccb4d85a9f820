package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Opens the claims view for the policy item of PolicyTaskListViewModel.
 */
class DismissTaskLambda(
    private val model: PolicyTaskListViewModel,
    private val host: HostActivity
) {
    suspend operator fun invoke(
    ) {
        with(model.insurancePolicyTasksFeatureProvider) { 
            // Throws if getPolicyItem() is null. Only the host and policy item are passed.
            openViewClaims(host, model.getPolicyItem()!!)
        }
    }
}
