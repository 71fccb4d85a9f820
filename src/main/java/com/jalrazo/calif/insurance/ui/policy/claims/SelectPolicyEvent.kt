/*
 * Events handled by SelectPolicyViewModel: back invokes its callback, and picking a policy is
 * tracked and then opens that policy's claims.
 */
package com.jalrazo.calif.insurance.ui.policy.claims

import unnamed.HostActivity
import unnamed.PolicyItem

sealed class SelectPolicyEvent {
    data class BackEvent(val onBack: () -> Unit) : SelectPolicyEvent()
    data class PolicySelectedEvent(val policyItem: PolicyItem, val activity: HostActivity) :
        SelectPolicyEvent()
}
