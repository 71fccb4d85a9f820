/*
 * Drives a credential recovery screen that either requests a username from a membership number or
 * requests a password reset from a username and zip code. The view sends CredentialRecoveryEvent
 * values to obtainEvent, which tracks analytics, runs field validation, calls the use cases, or
 * hands navigation back through callbacks carried on the event. All state lives in
 * MutableStateFlow properties exposed read-only through the get functions, and the form map is
 * replaced whole on each change rather than edited in place. A ViewStartEvent is expected first:
 * it stores the zip code and picks the starting mode from club feature flags, and the join-now and
 * create-account paths later read that stored zip code.
 */
package com.jalrazo.calif.account.ui.login.v2

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.MembershipNotRegisteredException
import com.jalrazo.calif.account.domain.model.TriesExceededException
import com.common.app.domain.model.error.ValidationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.ScreenInfo as AnalyticsPage
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.ClubSettingsRepository as ClubSettingsManager
import unnamed.R as CommonR
import unnamed.ErrorEvent
import unnamed.CoroutineTracing as ExceptionHandlers
import unnamed.ForgotUsernameUseCase
import unnamed.IncompleteNumberRule as IncompleteRule
import unnamed.PaymentMethodField as InputField
import unnamed.MembershipNumberValidator as InvalidRule
import unnamed.JoinNowParams
import unnamed.CredentialRecoveryMode as LookupMode
import unnamed.MembershipNumberMode as MembershipNumberChecker
import unnamed.PageViewEvent
import unnamed.R
import unnamed.RequiredValidator as RequiredRule
import unnamed.ForgotPasswordUseCase as ResetPasswordUseCase
import unnamed.SuccessEvent
import unnamed.UrlBuilder
import unnamed.FieldErrorFactory as UsernameChecker
import unnamed.getEndpoint
import unnamed.getValue
import unnamed.hasFeature as hasFlag
import unnamed.getClubSettings as getSettings
import unnamed.opensExternally
import unnamed.requiresSecure
import unnamed.track
import unnamed.trackClick
import unnamed.trackError
import unnamed.url
import unnamed.validatePair
import unnamed.validateSet
import unnamed.validateSets
import unnamed.validateSingle
import unnamed.ValidationEngine
import unnamed.FieldState as Validator
import unnamed.ZipCodeMask as ZipChecker
import unnamed.InvalidZipRule as ZipInvalidRule

/** The end states under the name the view model gives them. */
typealias RecoveryOutcome = CredentialRecoveryViewModel.ResultState

/**
 * Passes a fixed analytics page of login and credential recovery to BaseViewModel; every other
 * dependency is injected by Hilt.
 */
@HiltViewModel
class CredentialRecoveryViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val clubSettingsManager: ClubSettingsManager,
    private val application: Application,
    private val validationEngine: ValidationEngine,
    private val forgotUsernameUseCase: ForgotUsernameUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val savedStateHandle: SavedStateHandle,
) :
    BaseViewModel(AnalyticsPage("login", "credential recovery")) {

    /**
     * The current recovery mode (forgot username or forgot password).
     */
    private val lookupMode: MutableStateFlow<LookupMode> =
        MutableStateFlow(LookupMode.ForgotUsername)

    /**
     * Uses the club's "loginUsernameLabel" setting when settings exist and have that value, else
     * the default string resource. Nothing shown changes it afterward, so the label used by
     * validators and the invalid-credentials message is the one resolved at construction.
     */
    private val usernameLabel: MutableStateFlow<String> = MutableStateFlow(
        clubSettingsManager.getSettings()?.getValue("loginUsernameLabel")
            ?: application.getString(R.string.username_label)
    )

    /**
     * True when the club enables "Password Only Credential Recovery"; it is set on ViewStartEvent,
     * which also uses it to pick the starting mode.
     */
    private val passwordOnly: MutableStateFlow<Boolean> = MutableStateFlow(
        false
    )

    /**
     * Mirrors the club's "One Time Pin" flag, set only on ViewStartEvent; it stays false until
     * then.
     */
    private val oneTimePin: MutableStateFlow<Boolean> = MutableStateFlow(
        false
    )

    /**
     * Form state keyed by the companion's field names. The membership field starts enabled and the
     * username and zip fields start disabled, matching the default ForgotUsername mode. Each
     * update emits the map returned by the validation engine.
     */
    private val fields: MutableStateFlow<HashMap<String, InputField>> = MutableStateFlow(
        hashMapOf(
            MEMBERSHIP_FIELD to InputField(value = ""),
            USERNAME_FIELD to InputField(value = "", isEnabled = false),
            ZIP_FIELD to InputField(value = "", isEnabled = false)
        )
    )

    /**
     * Must stay declared after usernameLabel. Kotlin runs property initializers in declaration
     * order, and this block reads usernameLabel.value, which would still be null if this
     * declaration moved above it.
     */
    private val validators: HashMap<String, Validator> = run {
        // Messages are resolved once here, so the rules keep these strings for the life of the
        // view model.
        val necessaryField = application.getString(R.string.membership_number_required)
        val necessaryField2 = application.getString(R.string.membership_number_incomplete_message)
        val notValid = application.getString(R.string.membership_number_error_message)
        val missingField = application.getString(R.string.username_required, usernameLabel.value)
        val missingIZip = application.getString(CommonR.string.zip_code_is_required)
        val notValidZip = application.getString(R.string.credential_recovery_zip_code_invalid)
        // The membership number gets required, incomplete and invalid rules, the username only a
        // required rule, and the zip required and invalid rules, each with its own formatter.
        hashMapOf(
            MEMBERSHIP_FIELD to Validator(
                formatter = MembershipNumberChecker(),
                RequiredRule(necessaryField),
                IncompleteRule(necessaryField2),
                InvalidRule(notValid),
            ),
            USERNAME_FIELD to Validator(
                formatter = UsernameChecker(),
                RequiredRule(missingField),
            ),
            ZIP_FIELD to Validator(
                formatter = ZipChecker(),
                RequiredRule(missingIZip),
                ZipInvalidRule(notValidZip),
            )
        )
    }

    /**
     *  The UI message shown when the call to the API succeeds.
     */
    private val resultMessage: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Updates to the end state of the forms.
     */
    private val outcome: MutableStateFlow<RecoveryOutcome?> = MutableStateFlow(null)

    /**
     * The zip code saved from the submit request, used in the "join now" and registration flows.
     */
    fun getSavedZipCode(): String {
        // Returns an empty string when nothing has been saved yet, for example before
        // ViewStartEvent runs. SavedStateHandle keeps the value when the process is recreated.
        return savedStateHandle.get<String>(SAVED_STATE_ZIP_CODE) ?: ""
    }

    fun getFields(): StateFlow<HashMap<String, InputField>> = fields.asStateFlow()

    fun getResultMessage(): StateFlow<String?> = resultMessage.asStateFlow()

    fun getLookupMode(): StateFlow<LookupMode> = lookupMode.asStateFlow()

    fun getOutcome(): StateFlow<RecoveryOutcome?> = outcome.asStateFlow()

    fun getUsernameLabel(): StateFlow<String> = usernameLabel.asStateFlow()

    fun getOneTimePin(): StateFlow<Boolean> = oneTimePin.asStateFlow()

    fun getPasswordOnly(): StateFlow<Boolean> = passwordOnly.asStateFlow()

    /**
     * Single entry point for the view. Navigation events only call back into lambdas carried on
     * the event. The rest update flows, several inside coroutines on viewModelScope, so their
     * effect can appear after this call returns.
     */
    fun obtainEvent(event: CredentialRecoveryEvent) {
        when (event) {
            is CredentialRecoveryEvent.BackEvent -> {
                event.onBack()
            }

            is CredentialRecoveryEvent.JoinAaaEvent -> {
                // The analytics section is "forgot username" in that mode and "forgot password" in
                // any other mode.
                val mode = if (getLookupMode().value == LookupMode.ForgotUsername) "forgot username" else "forgot password"
                analyticsHelper.trackClick(
                    ClickEvent(
                        page = "login",
                        link = "cancelled membership number-join aaa click",
                        section = mode
                    )
                )
                // If club settings are missing, or have no "JoinNow" endpoint for the saved zip
                // code, the click is still tracked but onWebView is never called.
                clubSettingsManager.getSettings()?.let { settingsResult ->
                    settingsResult.getEndpoint("JoinNow", getSavedZipCode())?.let { endpoint ->
                        val title = application.getString(R.string.become_a_member)
                        // Adds a fixed area parameter to the endpoint URL that marks the
                        // cancelled-membership join link on this screen as the source.
                        val url = UrlBuilder.appendParams(
                            baseUrl = endpoint.url,
                            params = mapOf(
                                "area" to "mobileapp_login-credentialrecovery-joinnow_cancelledmembership"
                            )
                        )
                        val clubCode = settingsResult.clubCode
                        val opensExternally = endpoint.opensExternally
                        val requiresSecure = endpoint.requiresSecure
                        // The web view gets no subtitle, no headers and no toolbar; the external
                        // and secure flags come from the endpoint.
                        val params = JoinNowParams(
                            activityTitle = title,
                            url = url,
                            clubCode = clubCode,
                            subtitle = null,
                            opensExternally = opensExternally,
                            requiresSecure = requiresSecure,
                            headers = null,
                            showToolbar = false
                        )
                        event.onWebView(params)
                    }
                }
            }

            is CredentialRecoveryEvent.CreateAccountEvent -> {
                val mode = if (getLookupMode().value == LookupMode.ForgotUsername) "forgot username" else "forgot password"
                analyticsHelper.trackClick(
                    ClickEvent(
                        page = "login",
                        link = "membership not registered-create account click",
                        section = mode
                    )
                )
                // Passes the saved zip, the club code and the current membership value. The safe
                // cast yields null instead of throwing when the field is absent. No callback is
                // made without club settings.
                clubSettingsManager.getSettings()?.let { settingsResult ->
                    event.onAccountLookup(
                        getSavedZipCode(),
                        settingsResult.clubCode,
                        fields.value[MEMBERSHIP_FIELD]?.value as String?
                    )
                }
            }

            is CredentialRecoveryEvent.InputFieldFocusLostEvent -> {
                viewModelScope.launch {
                    // Validates only the named field against the current map and publishes the map
                    // the engine returns.
                    fields.emit(validationEngine.validateSingle(event.inputFieldName, getFields().value, validators))
                }
            }

            is CredentialRecoveryEvent.InputFieldUpdateEvent -> {
                viewModelScope.launch {
                    // Applies the typed value to the named field through the validation engine and
                    // publishes the resulting map.
                    fields.emit(validationEngine.validatePair(event.inputFieldName, event.value, getFields().value, validators))
                }
            }

            is CredentialRecoveryEvent.SubmitRequestEvent -> {
                // Submit and resend run the same request; the flag only changes the analytics link
                // and selects SuccessResend over Success.
                if (getLookupMode().value == LookupMode.ForgotUsername)
                    submitForgotUsername(false)
                else
                    submitForgotPassword(false)
            }

            is CredentialRecoveryEvent.ResendEmailEvent -> {
                if (getLookupMode().value == LookupMode.ForgotUsername)
                    submitForgotUsername(true)
                else
                    submitForgotPassword(true)
            }

            is CredentialRecoveryEvent.RecoveryModeChangeEvent -> {
                viewModelScope.launch {
                    // Skips an unchanged mode, so the fields are not reset and no duplicate page
                    // view is tracked. This runs in a coroutine because switchMode suspends.
                    if (event.credentialRecoveryMode != getLookupMode().value)
                        switchMode(event.credentialRecoveryMode)
                }
            }

            is CredentialRecoveryEvent.ViewStartEvent -> {
                /**
                 * Checks whether the page needs to show the password only option or not.
                 */
                saveZipCode(event.zipCode)
                // saveZipCode runs just before this launch and outside the coroutine, so the zip
                // is stored before any later join-now or create-account event reads it.
                viewModelScope.launch {
                    val passwordOnly =
                        clubSettingsManager.getSettings()?.hasFlag("Password Only Credential Recovery") == true

                    this@CredentialRecoveryViewModel.passwordOnly.emit(
                        passwordOnly
                    )

                    this@CredentialRecoveryViewModel.oneTimePin.emit(
                        clubSettingsManager.getSettings()?.hasFlag("One Time Pin") == true
                    )
                    // Calls switchMode every time, even when the mode is already ForgotUsername,
                    // so each start tracks a page view and rebuilds the fields. Password-only
                    // clubs start in ForgotPassword.
                    switchMode(if (passwordOnly) LookupMode.ForgotPassword else LookupMode.ForgotUsername)
                }
            }

            is CredentialRecoveryEvent.ScanCardEvent -> {
                event.onMembershipCardScan()
            }

            is CredentialRecoveryEvent.OneTimePinEvent -> {
                event.onOneTimePin()
            }
        }
    }

    /**
     * Stores the value under SAVED_STATE_ZIP_CODE, the same key getSavedZipCode reads.
     */
    fun saveZipCode(value: String) {
        savedStateHandle[SAVED_STATE_ZIP_CODE] = value
    }

    /**
     *  Requests a password reset for the entered username and zip code.
     */
    fun submitForgotPassword(isResend: Boolean) {
        // Without club settings, no request is made and no state changes. The club code sent with
        // the request comes from these settings.
        clubSettingsManager.getSettings()?.let { settingsResult ->
            viewModelScope.launch(ExceptionHandlers.create("onEvent.SubmitRequestEvent.ForgotPassword", this@CredentialRecoveryViewModel)) {
                try {
                    tryAction {
                        // The non-null assertion and cast throw if a key is absent or holds a
                        // non-String value.
                        val username = fields.value[USERNAME_FIELD]!!.value as String
                        val zipCode = fields.value[ZIP_FIELD]!!.value as String
                        val result = resetPasswordUseCase.resetPassword(username, zipCode, settingsResult.clubCode)
                        val link = if (isResend) "resend email success" else "email success"
                        val section = "forgot password"
                        analyticsHelper.track(
                            SuccessEvent(
                                page = "login",
                                link = link,
                                section = section
                            )
                        )
                        resultMessage.emit(result)
                    }
                    // Reached only when no exception escapes tryAction. The result message is
                    // emitted first, so observers see it before the success state.
                    outcome.emit(if (isResend) RecoveryOutcome.SuccessResend else RecoveryOutcome.Success)
                } catch (exception: ValidationException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot password",
                            errorMessage = "username or zip invalid"
                        )
                    )
                    // The same message, built with the club's username label, is set on both the
                    // username and zip fields. No outcome is emitted in this case.
                    val message = application.getString(R.string.credential_recovery_username_zip_invalid, getUsernameLabel().value)
                    val updatedFields = validationEngine.validateSet(setOf(USERNAME_FIELD, ZIP_FIELD), message, fields.value)
                    fields.emit(updatedFields)
                } catch (exception: MembershipCancelledOrExpiredException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot password",
                            errorMessage = "cancelled membership number"
                        )
                    )
                    // Cancelled memberships and lockouts leave the fields unchanged and only set
                    // the outcome. Exceptions not listed in these catches are not handled by this
                    // try.
                    outcome.emit(RecoveryOutcome.MembershipCancelled)
                } catch (exception: TriesExceededException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot password",
                            errorMessage = "account locked"
                        )
                    )
                    outcome.emit(RecoveryOutcome.AccountLocked)
                }
            }
        }
    }

    /**
     *  Requests the username for the entered membership number.
     */
    fun submitForgotUsername(isResend: Boolean) {
        // Follows the same flow as submitForgotPassword but sends only the membership number. The
        // settings value only decides whether the request runs.
        clubSettingsManager.getSettings()?.let {
            viewModelScope.launch(ExceptionHandlers.create("onEvent.SubmitRequestEvent.ForgotUsername", this@CredentialRecoveryViewModel)) {
                try {
                    tryAction {
                        // apply tracks success on the returned message and then returns that same
                        // message, so resultMessage receives the use case result after the
                        // tracking call.
                        resultMessage.emit(forgotUsernameUseCase.requestUsername(fields.value[MEMBERSHIP_FIELD]!!.value as String).apply {
                            val link = if (isResend) "resend email success" else "email success"
                            val section = "forgot username"
                            analyticsHelper.track(
                                SuccessEvent(
                                    page = "login",
                                    link = link,
                                    section = section
                                )
                            )
                        })
                    }
                    outcome.emit(if (isResend) RecoveryOutcome.SuccessResend else RecoveryOutcome.Success)
                } catch (exception: ValidationException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot username",
                            errorMessage = "membership is not valid/found"
                        )
                    )
                    val message = application.getString(R.string.membership_number_error_message)
                    // Only the membership field receives the invalid-number error here.
                    val updatedFields = validationEngine.validateSet(setOf(MEMBERSHIP_FIELD), message, fields.value)
                    fields.emit(updatedFields)
                } catch (exception: MembershipNotRegisteredException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot username",
                            errorMessage = "membership not registered"
                        )
                    )
                    // Only the username request catches MembershipNotRegisteredException, so this
                    // outcome never comes from the password path.
                    outcome.emit(RecoveryOutcome.MembershipNotRegistered)
                } catch (exception: MembershipCancelledOrExpiredException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot username",
                            errorMessage = "cancelled membership number"
                        )
                    )
                    outcome.emit(RecoveryOutcome.MembershipCancelled)
                } catch (exception: TriesExceededException) {
                    analyticsHelper.trackError(
                        ErrorEvent(
                            page = "login",
                            section = "forgot username",
                            errorMessage = "account locked"
                        )
                    )
                    outcome.emit(RecoveryOutcome.AccountLocked)
                }
            }
        }
    }

    /**
     * Tracks a page view for the target mode, then rebuilds the form, passing the target mode's
     * field group as clearFields and the other group as resetFields. Fields are emitted first,
     * then the outcome is cleared, then the mode, so a collector reacting to the mode sees the
     * rebuilt fields and no earlier result.
     */
    suspend fun switchMode(mode: LookupMode) {
        if (mode == LookupMode.ForgotUsername) {
            analyticsHelper.track(PageViewEvent(page = "login", link = "forgot username"))
        } else {
            analyticsHelper.track(PageViewEvent(page = "login", link = "forgot password"))
        }
        val fields = validationEngine.validateSets(
            clearFields = if (mode == LookupMode.ForgotUsername) FieldGroups.membershipFields
            else FieldGroups.usernameAndZipFields,
            resetFields = if (mode == LookupMode.ForgotUsername) FieldGroups.usernameAndZipFields
            else FieldGroups.membershipFields,
            fields = this.fields.value,
            validators = validators
        )
        this.fields.emit(fields)
        outcome.emit(null)
        this.lookupMode.emit(mode)
    }

    /**
     * The field keys used by each recovery mode.
     */
    object FieldGroups {
        /**
         * Built from the companion constants, so these groups match the keys in the fields and
         * validators maps.
         */
        val membershipFields: Set<String> = setOf(MEMBERSHIP_FIELD)
        val usernameAndZipFields: Set<String> = setOf(USERNAME_FIELD, ZIP_FIELD)
    }

    /**
     * Both requests produce Success or SuccessResend according to the resend flag.
     * MembershipNotRegistered comes only from the username request. A null in the outcome flow
     * means no end state.
     */
    enum class ResultState {
        MembershipCancelled,
        AccountLocked,
        MembershipNotRegistered,
        Success,
        SuccessResend,
    }

    companion object {
        /**
         * SavedStateHandle key for the zip code received with ViewStartEvent.
         */
        private const val SAVED_STATE_ZIP_CODE = "SAVED_STATE_ZIP_CODE"
        /**
         * These keys are shared by fields, validators and FieldGroups. If one is missing from
         * fields, the non-null assertions in the submit requests throw.
         */
        private const val MEMBERSHIP_FIELD = "membership_number"
        private const val USERNAME_FIELD = "username"
        private const val ZIP_FIELD = "zip_code"
    }

}
