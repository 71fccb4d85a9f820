package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.ClaimInfo
import unnamed.HostActivity
import unnamed.InsuranceQuote
import unnamed.PolicyItem
import unnamed.WebViewRequest

/**
 * What the policies list screen asks of PoliciesListViewModel.onEvent. Events that lead elsewhere
 * carry the callback that opens the next screen (a URL, a phone number, the policy's task list).
 */
sealed class PoliciesListEvent {
    data class Action(val onAction: () -> Unit) : PoliciesListEvent()

    data class ClaimDetails(val claimInfo: ClaimInfo, val policyItem: PolicyItem?, val activity: HostActivity) :
        PoliciesListEvent()

    data class ContactUs(val noPolicies: Boolean, val onNavigate: (WebViewRequest) -> Unit) : PoliciesListEvent()

    data class CtaClick(val cta: String) : PoliciesListEvent()

    data class FreeCarInsuranceGuide(val onNavigate: (WebViewRequest) -> Unit) : PoliciesListEvent()

    data object Load : PoliciesListEvent()

    data class MakePayment(val onPhoneClick: (String) -> Unit) : PoliciesListEvent()

    data class PolicyClick(val task: InsuranceQuote, val onNavigate: (WebViewRequest) -> Unit) : PoliciesListEvent()

    data class PolicyTasksListEvent(val item: PolicyItem, val onSaved: (String) -> Unit) : PoliciesListEvent()

    data class RsoEvent(val activity: HostActivity) : PoliciesListEvent()
}
