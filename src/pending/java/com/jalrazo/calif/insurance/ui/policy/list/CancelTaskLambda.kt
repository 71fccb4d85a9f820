package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Opens the policy details for the policy item of PolicyTaskListViewModel.
 */
class CancelTaskLambda(
    private val model: PolicyTaskListViewModel,
    private val host: HostActivity
) {
    suspend operator fun invoke(
    ) {
        with(model.insurancePolicyTasksFeatureProvider) { 
            // Throws if getPolicyItem() is null. The third argument is always null here.
            openPolicyDetails(host, model.getPolicyItem()!!, null)
        }
    }
}
