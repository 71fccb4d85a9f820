/*
 * Hands bill payment for the model's current policy item to the payments provider, with a fixed
 * tracking key, the refresh flag and both result callbacks.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Handles the pay bill action for the policy item of PolicyTaskListViewModel.
 */
class PayBillLambda(
    private val model: PolicyTaskListViewModel,
    private val host: HostActivity,
    private val forceRefresh: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) {
    suspend operator fun invoke(
    ) {
        // Throws if no policy item is set.
        model.insurancePaymentsFeatureProvider.payBill(host, model.getPolicyItem()!!, "mobileapp_myaccount_insurance_policytasklist_paybill", forceRefresh, onSuccess, onFailure)
    }
}
