/*
 * Backs the support center's contact form: it keeps a map of field name to field value and state,
 * and hands each edit and focus loss to the validation engine together with a parallel map of
 * formatter and rule chains. The UI reads the form through observeForm and sends every action
 * through onEvent. A change of contact method then switches which of email or phone is required.
 * Submitting reads the final values into a FeedbackSubmission, after an analytics check of the
 * membership number against the cached club code.
 */
package com.jalrazo.calif.account.ui.feedback

import android.app.Application
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AccountStrings
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.BlankStringValidator
import unnamed.ClubSettingsResolver
import unnamed.ContactMeMethod
import unnamed.EmailValidator
import unnamed.FailureMessageRule
import unnamed.FeedbackSubmission
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.MembershipNumberValidator
import unnamed.NameFormatter
import unnamed.NonEmptyValidator
import unnamed.PageTrackingKey
import unnamed.PaymentMethodField
import unnamed.PhoneValidator
import unnamed.PoolConfig
import unnamed.PrefixValidator
import unnamed.RequiredValidator
import unnamed.RetryPolicy
import unnamed.ScreenInfo
import unnamed.ValidationEngine
import unnamed.isVerified
import unnamed.membershipNumber

@HiltViewModel
class ContactMeViewModel @Inject constructor(
    val analyticsHelper: AnalyticsTracker,
    val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val validationEngine: ValidationEngine,
    accountManagerHelper: AccountManagerHelper,
    application: Application
) :
    BaseViewModel(screenInfo = ScreenInfo("support center", "contact")) {
    /**
     * Keyed by the same names as validationRules; the engine looks fields up by these keys.
     * Membership number and names come from the current user, or start empty without one. They
     * stay editable unless that user is verified, so a null user leaves them editable. Email is
     * the default contact method, so phone starts disabled.
     */
    private val formState = MutableStateFlow(
        hashMapOf<String, PaymentMethodField>(
            "membership_number" to PaymentMethodField(
                accountManagerHelper.currentUser()?.membershipNumber.orEmpty(),
                isEnabled = accountManagerHelper.currentUser()?.isVerified() != true,
                errorMessage = "incomplete membership number"
            ),
            "first_name" to PaymentMethodField(
                accountManagerHelper.currentUser()?.firstName.orEmpty(),
                isEnabled = accountManagerHelper.currentUser()?.isVerified() != true
            ),
            "last_name" to PaymentMethodField(
                accountManagerHelper.currentUser()?.lastName.orEmpty(),
                isEnabled = accountManagerHelper.currentUser()?.isVerified() != true
            ),
            "contact_method" to PaymentMethodField(
                value = ContactMeMethod.SendMeAnEmail
            ),
            "email" to PaymentMethodField(value = "", errorMessage = "invalid email"),
            "phone" to PaymentMethodField(value = "", isEnabled = false, errorMessage = "invalid phone")
        )
    )

    /**
     * One entry per form field, giving the formatter and the ordered rule array the engine applies
     * to it. Messages are resolved from application resources once, when the view model is built.
     */
    private val validationRules: HashMap<String, FieldState> = hashMapOf<String, FieldState>(
        "membership_number" to FieldState(
            formatter = PoolConfig(),
            validationRule = arrayOf(
                NonEmptyValidator(failMessage = application.getString(AccountStrings.membership_number_required)),
                MembershipNumberValidator(failMessage = application.getString(AccountStrings.membership_number_format_error)),
                FailureMessageRule(failureMessage = application.getString(AccountStrings.membership_number_invalid))
            )
        ),
        "first_name" to FieldState(
            formatter = NameFormatter(),
            validationRule = arrayOf(
                NonEmptyValidator(
                    failMessage = application.getString(AccountStrings.first_name_required)
                )
            )
        ),
        "last_name" to FieldState(
            formatter = NameFormatter(),
            validationRule = arrayOf(
                NonEmptyValidator(
                    failMessage = application.getString(AccountStrings.last_name_required)
                )
            )
        ),
        "contact_method" to FieldState(
            formatter = FieldErrorFactory(),
            validationRule = arrayOf(RequiredValidator(failMessage = ""))
        ),
        "email" to FieldState(
            formatter = EmailValidator(),
            validationRule = arrayOf(
                NonEmptyValidator(
                    failMessage = application.getString(
                        AccountStrings.email_invalid
                    )
                ),
                BlankStringValidator(
                    failureMessage =application.getString(
                        AccountStrings.email_invalid
                    )
                )
            )
        ),
        "phone" to FieldState(
            formatter = RetryPolicy(),
            validationRule = arrayOf(
                NonEmptyValidator(
                    failMessage =application.getString(
                        AccountStrings.phone_invalid
                    )
                ),
                PhoneValidator(
                    failMessage =application.getString(
                        AccountStrings.phone_invalid
                    )
                )
            )
        )
    )
    /**
     * Exposed read-only so that only this view model emits new form maps.
     */
    fun observeForm(): StateFlow<HashMap<String, PaymentMethodField>> {
        return formState.asStateFlow()
    }

    /**
     * Routes each UI event to analytics, to validation, to the screen's callbacks, or to
     * submission.
     */
    fun onEvent(event: FeedbackUiEvent) {
        when (event) {
            is FeedbackUiEvent.ViewStartEvent -> {
                // Records the page view for the send feedback page.
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "support center",
                        segment = "contact",
                        page = "send feedback"
                    )
                )
            }

            is FeedbackUiEvent.InputFieldUpdateEvent -> {
                // Validation may suspend, so it runs in viewModelScope and is cancelled with the
                // view model.
                viewModelScope.launch {
                    // The engine returns a new map with the edited field updated against its
                    // rules; emitting it replaces the whole form state.
                    formState.emit(
                        validationEngine.updateField(
                            event.inputFieldName,
                            event.value,
                            formState.value, validationRules
                        )
                    )
                    // The cast assumes contact_method events always carry a ContactMeMethod; any
                    // other value throws ClassCastException.
                    if (event.inputFieldName == "contact_method")
                        updateContactMethod(event.value as ContactMeMethod)
                    // Reads the state after any contact method change and sends only errors that
                    // have a non-empty message to analytics.
                    if (formState.value[event.inputFieldName]?.summary?.hasError() == true) {
                        val errorMessage = formState.value[event.inputFieldName]?.errorMessage
                        if(!errorMessage.isNullOrEmpty())
                            trackError(errorMessage)
                    }
                }
            }

            is FeedbackUiEvent.InputFieldFocusLostEvent -> {
                // Validates the field's stored value when focus leaves, so errors can appear
                // without a further edit.
                viewModelScope.launch {
                    formState.emit(
                        validationEngine.validateField(
                            event.inputFieldName,
                            formState.value,
                            validationRules
                        )
                    )
                }
            }

            is FeedbackUiEvent.ScanCardEvent -> {
                // Scanning is left to the screen's callback; the result comes back as an ordinary
                // field update.
                event.onMembershipCardScan()
            }

            is FeedbackUiEvent.SubmitEvent -> {
                // The club check runs only for a non-null number and only records analytics; it
                // never blocks submission.
                val membershipNumber: String? =
                    formState.value["membership_number"]?.value as String?
                membershipNumber?.let { checkClubZip(it) }
                // The !! casts rely on every key from the initial map still being present, with
                // String values. Email is trimmed and the other values are passed as stored.
                event.onSubmit(
                    FeedbackSubmission(
                        membershipNumber = formState.value["membership_number"]!!.value as String,
                        firstName = formState.value["first_name"]!!.value as String,
                        lastName = formState.value["last_name"]!!.value as String,
                        email = (formState.value["email"]!!.value as String).trim(),
                        phoneNumber = formState.value["phone"]!!.value as String
                    )
                )
            }
        }
    }

    /**
     * Asks the engine to mark one field required and the other not. SendMeAnEmail enables email
     * and disables phone, and CallMe enables phone and disables email.
     */
    suspend fun updateContactMethod(method: ContactMeMethod) {
        formState.emit(
            validationEngine.updateRequiredFields(
                enabledFieldNames = when (method) {
                    ContactMeMethod.SendMeAnEmail -> setOf("email")
                    else -> setOf("phone")
                },
                disabledFieldNames = when (method) {
                    ContactMeMethod.CallMe -> setOf("email")
                    else -> setOf("phone")
                },
                inputData = formState.value,
                validationRules = validationRules
            )
        )
    }

    /**
     * Compares the number's prefix with the cached club code; a null settings object passes a null
     * code to the validator.
     */
    fun checkClubZip(membershipNumber: String) {
        val clubSettings = getClubSettingsFromCacheUseCase.resolveClubSettings()
        val validationSummary =
            PrefixValidator(clubSettings?.clubCode, "").matchesPrefix(membershipNumber)
        // A failed prefix match is logged as an out of club zip error event; a match does nothing.
        if (validationSummary.isFailure) {
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent(
                    channel = "support center",
                    subChannel = "success",
                    page = "out of club zip",
                    label = "send feedback",
                    error = "contact me-email"
                )
            )
        }
    }

    /**
     * Uses the validation message itself as the page value of the error event.
     */
    fun trackError(error: String) {
        analyticsHelper.trackErrorEvent(
            AnalyticsEvent(
                channel = "support center",
                subChannel = "contact",
                page = error,
                label = "send feedback",
                error = ""
            )
        )
    }

    companion object
}
