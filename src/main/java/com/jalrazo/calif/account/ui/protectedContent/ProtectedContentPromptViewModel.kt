/*
 * Drives a reauthentication screen where the signed-in user confirms who they are, by biometrics
 * or by password, before protected content opens. Three state flows hold what the UI reads: a map
 * of password fields, the username, and the state of the icon beside the password field. The UI
 * sends ProtectedContentEvent values to onEvent, which updates those flows through
 * ValidationEngine. Both the biometric path and the password path end in onReauthenticated, which
 * logs analytics and records the authentication before it calls the caller's onSuccess.
 */
package com.jalrazo.calif.account.ui.protectedContent

import android.app.Application
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.domain.model.LoginException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AwsLoginRepository
import unnamed.BaseViewModel
import unnamed.BiometricAuthenticator
import unnamed.BiometricPreferences
import unnamed.DebugClubSettings
import unnamed.ExceptionHandlerFactory
import unnamed.FieldState
import unnamed.GetRefreshTokenUseCase
import unnamed.HostActivity
import unnamed.FieldErrorFactory as InputField
import unnamed.ClickEvent as InteractionEvent
import unnamed.RequiredValidator as MessageValidator
import unnamed.PaymentMethodField
import unnamed.PasswordIconState
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as ScreenViewEvent
import unnamed.StringResources
import unnamed.ValidationEngine
import unnamed.current
import unnamed.defaultUsernameLabel
import unnamed.loginError
import unnamed.passwordValidationError
import unnamed.username

/**
 * The ScreenInfo passed to BaseViewModel names the channel and page, and getGenericValueUseCase is
 * read only once, at construction, to set usernameLabel.
 */
@HiltViewModel
class ProtectedContentPromptViewModel @Inject internal constructor(
    private val biometricSharedPreferencesManager: BiometricPreferences,
    private val biometricAuthenticator: BiometricAuthenticator,
    private val loginUseCase: AwsLoginRepository,
    private val accountManagerHelper: AccountManagerHelper,
    private val getRefreshTokenUseCase: GetRefreshTokenUseCase,
    private val analyticsHelper: AnalyticsTracker,
    private val application: Application,
    private val validationEngine: ValidationEngine,
    getGenericValueUseCase: DebugClubSettings,
) : BaseViewModel(
    ScreenInfo(
        channel = "my account",
        page = "protected content prompt",
    )
) {
    /**
     * Field map keyed by name; the single "password" entry starts empty and marked valid, so no
     * error shows before the user types. Each change emits a whole new map.
     */
    private val passwordState = MutableStateFlow(
        hashMapOf(
            Pair("password", PaymentMethodField("", isValid = true))
        )
    )
    val _passwordState = passwordState.asStateFlow()

    /**
     * Keyed by the same "password" name as passwordState, and the two maps are passed together to
     * every ValidationEngine call. The error message is read from resources once, at construction.
     */
    private val passwordRules = hashMapOf(
        Pair("password",
            FieldState(
                InputField(),
                MessageValidator(
                    application.getString(StringResources.passwordValidationError)
                )
            )
        )
    )

    /**
     * Starts from the stored user's name, or an empty string when no user is signed in;
     * ViewStartEvent may replace it after the token refresh.
     */
    private val usernameState = MutableStateFlow<String>(
        accountManagerHelper.currentUser()?.userName() ?: ""
    )
    val _usernameState = usernameState.asStateFlow()

    /**
     * The configured "loginUsernameLabel" value wins when it is non-null; otherwise the default
     * resource string is used.
     */
    val usernameLabel =
        getGenericValueUseCase.getString("loginUsernameLabel", null)
            ?: application.getString(StringResources.defaultUsernameLabel)

    /**
     * Holds the password-field icon state, not an error; it stays null until first set, and
     * InputFieldUpdateEvent only sets it while it is still null.
     */
    private val errorState = MutableStateFlow<PasswordIconState?>(null)
    val _errorState = errorState.asStateFlow()

    /**
     * The success step shared by both login paths. The label is "biometric touch" when true and
     * "password credentials" when false, and onSuccess runs only after the authentication is
     * recorded.
     */
    fun onReauthenticated(biometricLogin: Boolean, onSuccess: () -> Unit) {
        analyticsHelper.trackEventObject(
            InteractionEvent(
                "my account",
                if(biometricLogin) "biometric touch" else "password credentials",
                "success",
                "reauthentication",
            )
        )

        biometricSharedPreferencesManager.recordAuthentication()
        onSuccess()
    }

    /**
     * Each call builds a new callback bound to the given onSuccess; only failed attempts and
     * success are overridden here, so errors such as cancellation get no handling in this class.
     */
    fun createBiometricCallback(onSuccess: () -> Unit) =
        object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            analyticsHelper.trackErrorEvent(
                AnalyticsEvent(
                    "my account",
                    "biometric touch",
                    "reauthentication failure",
                    "reauthentication",
                )
            )
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            onReauthenticated(true, onSuccess)
        }
    }

    fun onEvent(event: ProtectedContentEvent) {
        when (event) {
        is ProtectedContentEvent.ViewStartEvent -> {
            // Runs only when a user is signed in. The handler reports any exception thrown in this
            // coroutine under the given name.
            accountManagerHelper.currentUser()?.let { user ->
                viewModelScope.launch(
                    ExceptionHandlerFactory.create(
                        "ProtectedContentPromptEvent.ViewReadyEvent",
                        this
                    )
                ) {
                    event.onClearFocus()
                    // Refresh the stored username before validating the form
                    val userRefreshResult = getRefreshTokenUseCase.execute(
                        user,
                        false
                    )
                    // A null username from the refresh leaves the stored name and usernameState as
                    // they were; otherwise both get the new value.
                    userRefreshResult.username()?.let { emailAddress ->
                        accountManagerHelper.currentUser()?.setUsername(emailAddress)
                        usernameState.emit(emailAddress)
                    }

                    // Applies every rule to the current map, so the field's validity follows the
                    // rules from the first view.
                    passwordState.emit(
                        validationEngine.validateAll(
                            _passwordState.value,
                            passwordRules
                        )
                    )
                }
            }

            // Runs at once, beside the coroutine above, so the prompt reads _usernameState at call
            // time: the stored name, unless the refresh has already emitted. The if-expression
            // yields the method label for the view event.
            val state = if(biometricAuthenticator.canAuthenticate(application)) {
                viewModelScope.launch {
                    errorState.emit(PasswordIconState.Biometrics)
                }

                showBiometricPrompt(event.appCompatActivity, event.onSuccess)

                "biometric touch"
            } else "password credentials"

            analyticsHelper.trackViewEventObject(
                ScreenViewEvent(
                    "my account",
                    state,
                    "reauthentication",
                    analyticsHelper.getCurrentCta(),
                )
            )

        }

        is ProtectedContentEvent.BackEvent -> {
            event.onBack()
        }

        is ProtectedContentEvent.InputFieldFocusLostEvent -> {
            // On blur, only the named field is checked.
            viewModelScope.launch {
                passwordState.emit(
                    validationEngine.validateField(
                        event.inputFieldName,
                        _passwordState.value,
                        passwordRules
                    )
                )
            }
        }

        is ProtectedContentEvent.InputFieldUpdateEvent -> {
            // Stores the new value and validates it, then gives the password field its first icon;
            // an icon already set, such as Biometrics, is kept.
            viewModelScope.launch {
                passwordState.emit(
                    validationEngine.updateField(
                        event.inputFieldName,
                        event.value,
                        _passwordState.value,
                        passwordRules
                    )
                )

                if(event.inputFieldName == "password" && _errorState.value == null)
                    errorState.emit(PasswordIconState.ShowPassword)
            }
        }

        is ProtectedContentEvent.PasswordIconClickEvent -> {
            viewModelScope.launch {
                // Biometrics reopens the prompt, Show and Hide swap with each other, and
                // ClearPassword empties the field and goes back to ShowPassword.
                when(event.iconState) {
                    PasswordIconState.Biometrics -> showBiometricPrompt(event.appCompatActivity, event.onSuccess)
                    PasswordIconState.ShowPassword -> errorState.emit(PasswordIconState.HidePassword)
                    PasswordIconState.HidePassword -> errorState.emit(PasswordIconState.ShowPassword)
                    PasswordIconState.ClearPassword -> {
                        passwordState.emit(
                            validationEngine.updateField(
                                "password",
                                "",
                                _passwordState.value,
                                passwordRules
                            )
                        )
                        errorState.emit(PasswordIconState.ShowPassword)
                    }
                }
            }
        }

        is ProtectedContentEvent.TryLogInEvent -> {
            viewModelScope.launch(
                ExceptionHandlerFactory.create("ProtectedContentPromptEvent.TryLogInEvent", this)
            ) {
                // Login succeeds when login returns without throwing; with no signed-in user
                // nothing happens, and exceptions other than LoginException reach the coroutine's
                // handler.
                tryAction(true) {
                    try {
                        // The password sent is the field's current value, or null if the
                        // "password" entry is missing.
                        accountManagerHelper.currentUser()?.let { user ->
                            loginUseCase.login(
                                user.userName(),
                                _passwordState.value["password"]?.current()?.value,
                                user.clubCode
                            )

                            onReauthenticated(false, event.onSuccess)
                        }
                    } catch (e: LoginException) {
                        // Marks the password field with the login error message and switches the
                        // icon to ClearPassword so the user can wipe the entry.
                        passwordState.emit(
                            validationEngine.markErrors(
                                setOf("password"),
                                application.getString(StringResources.loginError),
                                _passwordState.value
                            )
                        )
                        errorState.emit(PasswordIconState.ClearPassword)
                    }
                }
            }
        }
        }
    }

    /**
     * Uses the username and label held now, sets the prompt's negative button purpose to entering
     * a password, and attaches a fresh callback that leads to onReauthenticated(true, onSuccess).
     */
    fun showBiometricPrompt(
        activity: HostActivity,
        onSuccess: () -> Unit
    ) {
        biometricAuthenticator.authenticate(
            appCompatActivity = activity,
            username = _usernameState.value,
            credentialsMode = BiometricAuthenticator.NegativePurpose.ENTER_PASSWORD,
            callback = createBiometricCallback(onSuccess),
            usernameLabel = usernameLabel,
        )
    }
}
