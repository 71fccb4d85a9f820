/*
 * Backs a create-account form that holds four text fields in a map-valued state flow, checks them
 * against per-field rules and submits them through CreateAccountUseCase. Events enter through
 * onEvent: input and focus-loss events pass the current map through validationEngine, and
 * updateFormInput then emits the result. When the password changes, updateFormInput also rebuilds
 * the confirmation validator so that its match rule compares against the latest password. A submit
 * reads the membership number and zip code from the SavedStateHandle, so setMembershipNumber and
 * setZipCode must run first. Use-case failures become either field errors in formInputFlow or an
 * AccountFormError alert.
 */
package com.jalrazo.calif.account.ui.create

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.domain.useCase.CreateAccountUseCase
import com.common.app.domain.model.ClubSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClubSettingsRepository as ClubSettingsManager
import unnamed.CoroutineNames
import unnamed.DateOfBirthFieldSpec
import unnamed.EmailValidator as EmailFieldSpec
import unnamed.AnalyticsEvent as FormErrorEvent
import unnamed.PaymentMethodField as FormField
import unnamed.InvalidDateRule
import unnamed.InvalidEmailRule
import com.valritra.account.ui.create.CreateEvent as CreateAccountEvent
import unnamed.PasswordAction
import unnamed.FieldErrorFactory as PasswordConfirmFieldSpec
import unnamed.FieldErrorFactory as PasswordFieldSpec
import unnamed.PasswordLengthRule
import unnamed.PasswordMatchRule
import unnamed.RequiredValidator as RequiredRule
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as ScreenViewEvent
import unnamed.StringRes
import unnamed.AnalyticsEvent as SuccessEvent
import unnamed.ValidationEngine
import unnamed.FieldState as Validator
import unnamed.getString
import unnamed.logError
import unnamed.trackFormError
import unnamed.trackScreen
import unnamed.trackSuccess
import unnamed.wrapped

/**
 * View model for the create account form.
 *
 *  @param application An [Application] for localization resources.
 *  @param createAccountUseCase A [CreateAccountUseCase] for creating the account.
 */
@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    clubSettingsManager: ClubSettingsManager,
    private val analyticsHelper: AnalyticsHelper,
    private val validationEngine: ValidationEngine,
    private val createAccountUseCase: CreateAccountUseCase,
) : BaseViewModel(
    ScreenInfo(channel = "login", page = "welcome registration")
) {
    /**
     * Read once at construction; when it is null the username label falls back to the localized
     * email address string.
     */
    private val clubSettings: ClubSettings? = clubSettingsManager.getCurrentClubSettings()

    /**
     * The username label for the current club
     */
    private val usernameLabel = clubSettings?.getString("loginUsernameLabel", null) ?: application.getString(StringRes.email_address)

    /**
     * Every field starts empty and marked valid, so no error shows before the user acts; the keys
     * must match those in fieldValidators and the field names carried by events.
     */
    private val formInputFlow = MutableStateFlow(
        hashMapOf(
            "email_address" to FormField("", isValid = true),
            "date_of_birth" to FormField("", isValid = true),
            "password" to FormField("", isValid = true),
            "password_confirm" to FormField("", isValid = true)
        )
    )

    /**
     * Mutable because updateFormInput replaces the password_confirm entry; until the first
     * password update, its match rule compares against an empty password.
     */
    private val fieldValidators = mutableMapOf(
        "email_address" to Validator(
            EmailFieldSpec(), arrayOf(
                RequiredRule(
                    application.getString(StringRes.username_required, usernameLabel)
                ),
                InvalidEmailRule(application.getString(StringRes.invalid_email))
            )
        ),
        "date_of_birth" to Validator(
            DateOfBirthFieldSpec(), arrayOf(
                RequiredRule(application.getString(StringRes.invalid_date_of_birth)),
                InvalidDateRule(false, errorMessage = application.getString(StringRes.invalid_date_of_birth))
            )
        ),
        "password" to Validator(
            PasswordFieldSpec(), arrayOf(
                RequiredRule(application.getString(StringRes.password_is_required)),
                PasswordLengthRule(application.getString(StringRes.registration_password_error))
            )
        ),
        "password_confirm" to passwordConfirmValidator("")
    )

    /**
     * A null value means no icon has been chosen yet; showPasswordIconIfEmpty sets ShowPassword on
     * the first input into the matching field.
     */
    private val passwordIconFlow: MutableStateFlow<PasswordAction?> = MutableStateFlow(null)
    val passwordIconState: StateFlow<PasswordAction?> = passwordIconFlow.asStateFlow()
    private val confirmIconFlow: MutableStateFlow<PasswordAction?> = MutableStateFlow(null)
    val confirmIconState: StateFlow<PasswordAction?> = confirmIconFlow.asStateFlow()

    /**
     * A null value means no alert. It is cleared at the start of every submit and by
     * CloseAlertEvent.
     */
    private val accountErrorFlow: MutableStateFlow<AccountFormError?> = MutableStateFlow(null)

    /**
     * Flow for the account error state.
     */
    val accountErrorState: StateFlow<AccountFormError?> = accountErrorFlow.asStateFlow()

    /**
     * Asserted non-null, so reading it before setMembershipNumber has stored a value throws a
     * NullPointerException during submit.
     */
    val membershipNumber: String
        get() = savedStateHandle.get<String>("membership_number")!!

    /**
     * Read back only when submit succeeds, through orEmpty, so an unset club code reaches onLogin
     * as an empty string.
     */
    fun setClubCode(value: String) {
        savedStateHandle["club_code"] = value
    }

    fun setMembershipNumber(value: String) {
        savedStateHandle["membership_number"] = value
    }

    /**
     * Asserted non-null like membershipNumber, so setZipCode must be called before any submit.
     */
    val zipCode: String
        get() = savedStateHandle.get<String>("zip_code")!!

    fun setZipCode(value: String) {
        savedStateHandle["zip_code"] = value
    }

    /**
     * A flow of the form input fields during user entry.
     */
    val formInputState: StateFlow<HashMap<String, FormField>>
        get() = formInputFlow.asStateFlow()

    /**
     * The match rule keeps the password passed in at build time, which is why a new validator is
     * built each time the password changes rather than reusing one.
     */
    fun passwordConfirmValidator(password: String) = Validator(
        PasswordConfirmFieldSpec(), arrayOf(
            RequiredRule(application.getString(StringRes.password_confirm_is_required)),
            PasswordMatchRule(application.getString(StringRes.invalid_password_match), password)
        )
    )

    /**
     * NoMatch and MissingInformation come from the use case's NoMatchException and
     * MissingInfoException during submit.
     */
    enum class AccountFormError {
        NoMatch, MissingInformation
    }

    /**
     * Dispatches on the event's runtime type; an event that matches none of the branches is
     * ignored.
     */
    fun onEvent(event: CreateAccountEvent) {
        if (event is CreateAccountEvent.BackEvent) {
            event.onBack()
        } else if (event is CreateAccountEvent.ViewStartEvent) {
            analyticsHelper.trackScreen(ScreenViewEvent("login", "welcome registration"))
        } else if (event is CreateAccountEvent.SubmitRequestEvent) {
            viewModelScope.launch(
                CoroutineNames.create("CreateAccountEvent.SubmitRequestEvent", this)
            ) {
                // Clears any earlier alert first, so an error from a previous attempt does not
                // stay visible while this one runs.
                accountErrorFlow.emit(null)
                tryAction(true) {
                    try {
                        // First and last name are sent empty. Each field value is cast to String
                        // and asserted non-null, so a missing entry throws before the use case is
                        // called.
                        createAccountUseCase.createAccount(
                            membershipNumber = membershipNumber, dateOfBirth = (formInputState.value["date_of_birth"]?.wrapped?.value as String?)!!, email = (formInputState.value["email_address"]?.wrapped?.value as String?)!!, firstName = "", lastName = "", password = (formInputState.value["password"]?.wrapped?.value as String?)!!, zipCode = zipCode
                        )
                        // The success event is tracked only after createAccount returns without
                        // throwing, and onLogin runs after it.
                        analyticsHelper.trackSuccess(SuccessEvent("login", "registration", "registration success"))
                        event.onLogin(zipCode, savedStateHandle.get<String>("club_code").orEmpty(), (formInputState.value["email_address"]?.wrapped?.value as String?)!!)
                    } catch (e: CreateAccountUseCase.EmailInUseException) {
                        // Only the email field is marked with the different-email message; the
                        // other fields keep their current state.
                        formInputFlow.emit(
                            validationEngine.markErrors(setOf("email_address"), application.getString(StringRes.use_different_email_error),
                                formInputState.value)
                        )
                        analyticsHelper.logError(application.getString(StringRes.use_different_email_error))
                    } catch (e: CreateAccountUseCase.NoMatchException) {
                        // Account-level failures are shown as an alert through accountErrorState
                        // rather than on any single field.
                        accountErrorFlow.emit(AccountFormError.NoMatch)
                        analyticsHelper.logError(application.getString(StringRes.account_no_match_error))
                    } catch (e: CreateAccountUseCase.MissingInfoException) {
                        accountErrorFlow.emit(AccountFormError.MissingInformation)
                        analyticsHelper.logError(application.getString(StringRes.account_missing_info_error))
                    } catch (e: CreateAccountUseCase.PasswordException) {
                        // The server-side password rejection is shown on the password field using
                        // the length error message.
                        formInputFlow.emit(
                            validationEngine.markErrors(setOf("password"), application.getString(StringRes.password_length_error),
                                formInputState.value)
                        )
                        analyticsHelper.trackFormError(FormErrorEvent("login", "welcome registration", "password does not meet requirements"))
                    } catch (e: Exception) {
                        analyticsHelper.logError(e.message)
                        throw e
                    }
                }
            }
        } else if (event is CreateAccountEvent.InputFieldFocusLostEvent) {
            viewModelScope.launch {
                val fieldName = event.inputFieldName
                // Passed on so that updateFormInput can rebuild the confirmation validator if the
                // field that lost focus is the password.
                val passwordFieldValue: String = formInputState.value["password"]?.wrapped?.value as String? ?: ""
                val inputMap = validationEngine.validateField(event.inputFieldName, formInputState.value, fieldValidators)
                updateFormInput(fieldName, passwordFieldValue, inputMap)
            }
        } else if (event is CreateAccountEvent.InputFieldUpdateEvent) {
            viewModelScope.launch {
                val fieldName = event.inputFieldName
                // For a password update the new value comes from the event, because formInputState
                // still holds the old one. For example, typing "abc" over "ab" must rebuild the
                // confirmation rule with "abc", not "ab".
                val passwordFieldValue: String = if (event.inputFieldName == "password") event.value as String else {
                    formInputState.value["password"]?.wrapped?.value as String? ?: ""
                }
                val inputMap = validationEngine.updateField(event.inputFieldName, event.value, formInputState.value, fieldValidators)
                updateFormInput(fieldName, passwordFieldValue, inputMap)
                // Runs after the new map is emitted, so typing into either password field shows
                // its visibility icon.
                showPasswordIconIfEmpty(event.inputFieldName)
            }
        } else if (event is CreateAccountEvent.PasswordIconClickEvent) {
            // Each password field has its own icon flow, so toggling one never changes the other.
            launchPasswordIconToggle(event.iconState, passwordIconFlow)
        } else if (event is CreateAccountEvent.PasswordConfirmIconClickEvent) {
            launchPasswordIconToggle(event.iconState, confirmIconFlow)
        } else if (event is CreateAccountEvent.CloseAlertEvent) {
            // Dismissing the alert resets it to null, the same state that a new submit starts
            // from.
            viewModelScope.launch {
                accountErrorFlow.emit(null)
            }
        }
    }

    /**
     * Emits the given input map. When the password changes, the confirmation validator is rebuilt
     * for the new password and a non-empty confirmation is validated again.
     */
    suspend fun updateFormInput(
        inputFieldName: String,
        passwordFieldValue: String,
        inputMap: HashMap<String, FormField>
    ) {
        // Holds the engine's result and is replaced if the confirmation is checked again, so the
        // emit at the end carries both updates.
        var map = inputMap
        if (inputFieldName == "password") {
            // Example: if the password becomes "secret1" and the confirmation already holds
            // "secret1", the confirmation is checked again against the new rule and now matches.
            // An empty confirmation is skipped, so no "required" error appears before the user has
            // typed one.
            fieldValidators["password_confirm"] = passwordConfirmValidator(passwordFieldValue)
            (formInputState.value["password_confirm"]?.wrapped?.value as String?)?.takeIf { it.isNotEmpty() }
                ?.let {
                    map = validationEngine.updateField(
                        "password_confirm", it, map, fieldValidators
                    )
                }
        }
        // Emitted only once, after any confirmation re-check, so observers never see the password
        // updated without the confirmation result.
        formInputFlow.emit(map)
    }

    suspend fun showPasswordIconIfEmpty(inputFieldName: String) {
        if (inputFieldName == "password") {
            // Set only from null, so typing does not undo a hide or show choice the user has
            // already made.
            if (passwordIconState.value == null) passwordIconFlow.emit(PasswordAction.ShowPassword)
        } else if (inputFieldName == "password_confirm") {
            if (confirmIconState.value == null) confirmIconFlow.emit(PasswordAction.ShowPassword)
        }
    }

    fun launchPasswordIconToggle(
        currentPasswordIconState: PasswordAction,
        passwordIconStateFlow: MutableStateFlow<PasswordAction?>
    ) {
        viewModelScope.launch {
            // Show and Hide flip into each other. ClearPassword empties the password through
            // updateField, emitting the result directly rather than through updateFormInput, then
            // resets the icon to ShowPassword. Any other value leaves the state unchanged.
            when (currentPasswordIconState) {
                PasswordAction.ShowPassword -> {
                    passwordIconStateFlow.emit(PasswordAction.HidePassword)
                }
                PasswordAction.HidePassword -> {
                    passwordIconStateFlow.emit(PasswordAction.ShowPassword)
                }
                PasswordAction.ClearPassword -> {
                    formInputFlow.emit(
                        validationEngine.updateField(
                            "password", "",
                            formInputState.value, fieldValidators
                        )
                    )
                    passwordIconStateFlow.emit(PasswordAction.ShowPassword)
                }
                else -> { /* do nothing */
                }
            }
        }
    }

    companion object
}
