/*
 * Defines the closed set of events a handler receives; being sealed, a when over it can cover
 * every case without an else branch. Most variants carry callbacks such as onWebView or
 * onPhoneNumber, through which the handler hands a URL or contact value back to the caller.
 * Data-class equality includes those lambda fields, which compare by reference.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.ClaimInfo
import unnamed.HostActivity
import unnamed.PolicyItem
import unnamed.PromoCard

sealed class ContactMeEvent {
    data class CallToMakeAPaymentEvent(val onPhoneNumber: (contact: String) -> Unit) : ContactMeEvent()
    data class FaqExpandedEvent(val question: String) : ContactMeEvent()
    data class InsuranceGuideEvent(val onWebView: (url: String) -> Unit) : ContactMeEvent()
    data class MissingOrNoPoliciesEvent(val isNoPolicies: Boolean, val onWebView: (url: String) -> Unit) : ContactMeEvent()
    data class QuoteEvent(val cardInfo: PromoCard, val onWebView: (url: String) -> Unit) :
            ContactMeEvent()

    data class PolicyTasksListEvent(val policyItem: PolicyItem, val onPolicyTaskList : (event: PolicyTaskListEvent) -> Unit): ContactMeEvent()

    data class RsoEvent(val activity: HostActivity ) : ContactMeEvent()
    data object ViewStartEvent : ContactMeEvent()
    data class ViewOrFileAClaimEvent(val onSelectClaim: () -> Unit) : ContactMeEvent()
    /**
     * policyItem defaults to null, so callers holding only claim data may omit it.
     */
    data class ViewClaimDetailsEvent(val claimInfo: ClaimInfo, val policyItem: PolicyItem? = null, val activity: HostActivity) :
            ContactMeEvent()
}
