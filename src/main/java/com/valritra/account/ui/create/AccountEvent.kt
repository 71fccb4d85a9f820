/*
 * Describes what a screen's view model can receive from its UI: a start signal, user actions, and
 * field edits or blur keyed by field name. Actions that navigate carry callbacks, so the view
 * model can trigger navigation without holding a controller.
 */
package com.valritra.account.ui.create

import unnamed.WebViewInfo

sealed class AccountEvent {
    data object ViewStartEvent : AccountEvent()
    data class BackEvent(
        val onBack: () -> Unit,
    ) : AccountEvent()
    data class JoinEvent(
        val onWebView: (WebViewInfo) -> Unit,
    ) : AccountEvent()
    data class ScanCardEvent(
        val onMembershipCardScan: () -> Unit,
    ) : AccountEvent()
    data class SubmitRequestEvent(
        val onAccountCreate: (membershipNumber: String, zipCode: String, clubCode: String) -> Unit,
        val onLogin: (zipCode: String, clubCode: String) -> Unit,
    ) : AccountEvent()
    /**
     * value is untyped, so the handler must interpret it per inputFieldName.
     */
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?,
    ) : AccountEvent()
    data class InputFieldFocusLostEvent(
        val inputFieldName: String,
    ) : AccountEvent()
}
