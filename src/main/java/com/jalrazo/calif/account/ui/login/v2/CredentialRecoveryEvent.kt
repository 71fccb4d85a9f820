/*
 * Lists every action the credential recovery screen can send as one sealed hierarchy, so a when
 * over CredentialRecoveryEvent can be exhaustive without an else branch. Field events carry the
 * field name as a string key plus a value. Navigation-style events carry callbacks rather than
 * destinations, which leaves where each one goes to the code that builds the event.
 */
package com.jalrazo.calif.account.ui.login.v2

import unnamed.CredentialRecoveryMode
import unnamed.WebViewInfo

sealed class CredentialRecoveryEvent {
    data class ViewStartEvent(
        val zipCode: String
    ) : CredentialRecoveryEvent()

    data class InputFieldFocusLostEvent(
        val inputFieldName: String
    ) : CredentialRecoveryEvent()

    /**
     * value is Any? so a single event type can carry updates for fields of any type.
     */
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : CredentialRecoveryEvent()

    data object ResendEmailEvent : CredentialRecoveryEvent()

    data object SubmitRequestEvent : CredentialRecoveryEvent()

    /**
     * Because these data classes hold lambdas, two events are equal only when they hold the same
     * lambda instance.
     */
    data class OneTimePinEvent(
        val onOneTimePin: () -> Unit
    ) : CredentialRecoveryEvent()

    data class CreateAccountEvent(
        val onAccountLookup: (String?, String?, String?) -> Unit
    ) : CredentialRecoveryEvent()

    data class JoinAaaEvent(
        val onWebView: (WebViewInfo) -> Unit
    ) : CredentialRecoveryEvent()

    data class BackEvent(
        val onBack: () -> Unit
    ) : CredentialRecoveryEvent()

    data class RecoveryModeChangeEvent(
        val credentialRecoveryMode : CredentialRecoveryMode
    ) : CredentialRecoveryEvent()

    data class ScanCardEvent(
        val onMembershipCardScan: () -> Unit
    ) : CredentialRecoveryEvent()
}
