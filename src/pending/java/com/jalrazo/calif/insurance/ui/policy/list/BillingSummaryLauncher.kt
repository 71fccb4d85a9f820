package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.HostActivity

/**
 * Open the billing summary, or fall back to opening the policy item for billing.
 */
internal suspend fun PolicyTaskListViewModel.launchBillingSummary(activity: HostActivity) {
    // A null billingFlow value counts as unavailable. Both branches throw through !! if policyItem
    // is null.
    if (billingFlow.value?.isBillingAvailable() == true) {
        insurancePolicyTasksFeatureProvider.openBillingSummary(
            activity = activity,
            policyItem!!.policyNumber
        )
    } else {
        insurancePolicyTasksFeatureProvider.openPolicyItem(
            activity = activity,
            type = policyItem!!,
            referrerKey = "mobileapp_myaccount_insurance_policytask_billingsummarytask"
        )
    }
}
