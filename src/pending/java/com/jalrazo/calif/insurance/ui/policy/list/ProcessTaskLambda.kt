package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Opens the policy task for the policy item of PolicyTaskListViewModel.
 */
class ProcessTaskLambda(
    private val model: PolicyTaskListViewModel,
    private val host: HostActivity,
    private val callback: (Any?) -> Unit
) {
    suspend operator fun invoke(
    ) {
        with(model.insurancePolicyTasksFeatureProvider) { 
            // Throws if getPolicyItem() is null. The callback is handed to openPolicyTask, never
            // called here.
            openPolicyTask(host, model.getPolicyItem()!!, callback)
        }
    }
}
