/*
 * A closed set of requests that the policy task list screen sends to its view model, one data
 * class or object per tap or action. Most events carry a HostActivity or callbacks instead of
 * results, so the view model decides what happens while the screen keeps control of navigation.
 * The callbacks are a WebViewRequest opener, a phone dialer, a card opener or a plain lambda.
 * Because the class is sealed, a when over PolicyEvent with no else branch must name every
 * subclass, so adding one here makes each such handler list it.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.CardItem
import unnamed.CardModel
import unnamed.HostActivity
import unnamed.WebViewRequest

/**
 * What the policy task list screen asks of PolicyTaskListViewModel.handleEvent. Events that lead
 * elsewhere carry the callback that opens the next screen (a web page request, a policy number, a phone number), so the caller decides how it is opened.
 */
sealed class PolicyEvent {
    data class Retry(val onRetry: () -> Unit) : PolicyEvent()

    data object Refresh : PolicyEvent()

    /**
     * Both the pay lambda and the view-and-manage lambda travel with this one event, and the
     * handler decides which of them runs.
     */
    data class PayBill(
        val payBill: () -> Unit,
        val viewAndManageBill: () -> Unit,
        val activity: HostActivity,
    ) : PolicyEvent()

    data class ViewAndManageBill(val viewAndManageBill: () -> Unit, val activity: HostActivity) : PolicyEvent()

    /**
     * The card opener takes a String and an optional CardItem.Type, the same shape as the home
     * screen's onCardSelected.
     */
    data class ViewProofOfAutoInsurance(val onMyCards: (String, CardItem.Type?) -> Unit, val activity: HostActivity) : PolicyEvent()

    data class ManagePaperlessOptions(val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class PolicyDetails(val onWebView: (String) -> Unit, val activity: HostActivity) : PolicyEvent()

    data class BillingSummary(val isQuickAction: Boolean, val activity: HostActivity) : PolicyEvent()

    data class PolicyDocuments(val activity: HostActivity) : PolicyEvent()

    data class ChangeAddress(val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class AddOrReplaceVehicle(val activity: HostActivity, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class RemoveVehicles(val activity: HostActivity, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class AddOrRemoveDriver(val activity: HostActivity) : PolicyEvent()

    data class ChangeCoverages(val activity: HostActivity, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class ChangeLoanOrLeaseCompany(val activity: HostActivity, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class ChangeMortgageCompany(val activity: HostActivity) : PolicyEvent()

    data class StartClaim(val activity: HostActivity) : PolicyEvent()

    data class CallToFileClaim(val onCall: (String) -> Unit) : PolicyEvent()

    data class MyClaims(val activity: HostActivity) : PolicyEvent()

    data class ViewOrFileClaim(val activity: HostActivity) : PolicyEvent()

    data class EnrollInAutoPay(val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class ManageAutoPay(val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class InsuranceQuestionnaire(val onNavigate: (WebViewRequest) -> Unit) : PolicyEvent()

    data class ViewAutoPolicy(val card: CardModel, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class ViewPolicyDocuments(val showRedirect: Boolean, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()

    data class AddToGoogleWallet(val onSaveUri: (String) -> Unit, val activity: HostActivity) : PolicyEvent()

    /**
     * Carries only text. TaskListSection sends one with the label of each question the user
     * expands.
     */
    data class ShareLabel(val label: String) : PolicyEvent()

    /**
     * policyType is the policy type's code, or empty when the policy has none. TaskListSection
     * sends this event only for auto and home policies.
     */
    data class ViewAllFaqs(val policyType: String, val onWebView: (WebViewRequest) -> Unit) : PolicyEvent()
}

/** The task list screens send their events under this name; the view model handles them as [PolicyEvent]. */
typealias PolicyTaskListEvent = PolicyEvent
