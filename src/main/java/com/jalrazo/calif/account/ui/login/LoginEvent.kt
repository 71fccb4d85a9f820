package com.jalrazo.calif.account.ui.login

import unnamed.PasswordIconState
import unnamed.HostActivity

/**
 * Every user action on the login screen; being sealed, a when over it can cover all cases without
 * an else branch.
 */
sealed class LoginEvent {
    data class ViewStartEvent(
        val activity: HostActivity,
    ) : LoginEvent()

    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?,
        val activity: HostActivity,
    ) : LoginEvent()

    data class InputFieldFocusLostEvent(
        val inputFieldName: String,
    ) : LoginEvent()

    data class PasswordIconClickEvent(
        val iconState: PasswordIconState,
        val activity: HostActivity,
    ) : LoginEvent()

    data class TryLogInEvent(
        val activity: HostActivity,
    ) : LoginEvent()

    /**
     * A null state is allowed here.
     */
    data class SummaryMessageEvent(
        val summaryMessageState: LoginViewModel.LoginOutcome?,
    ) : LoginEvent()

    /**
     * Both callbacks take a nullable String, so they may be called with null.
     */
    data class CreateAnAccountEvent(
        val onCreateAccount: (String?) -> Unit,
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class BecomeAMemberEvent(
        val isCancelledMembership: Boolean,
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class PayMembershipWithoutLoggingInEvent(
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class GetACarInsuranceQuoteEvent(
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class PayInsuranceWithoutLoggingInEvent(
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class RsoEvent(
        val isBlade: Boolean,
        val activity: HostActivity,
    ) : LoginEvent()

    data class ForgotUsernameOrPasswordEvent(
        val onNativeCredentialRecovery: (String?) -> Unit,
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()

    data class ChangeClubEvent(
        val onChangeClubCode: () -> Unit,
    ) : LoginEvent()

    data class ContactUsEvent(
        val onWebView: (String?) -> Unit,
    ) : LoginEvent()
}
