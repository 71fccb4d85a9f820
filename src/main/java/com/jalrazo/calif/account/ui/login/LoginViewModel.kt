/*
 * Drives a sign-in screen. It holds the form fields, their validation errors, the refusal outcome
 * and the password-field mode as state flows, and turns screen events into analytics, navigation
 * requests and web views sent through sendEvent. A password sign-in runs tryLogIn, then
 * onAccountSettings saves the user and either shows the biometric prompt or calls
 * generateKeyAndLogin. Both paths end in loginWithKey, which prepares the local realm, stores
 * session flags and navigates to the main screen. A prompt shown on its own first refreshes the
 * stored user's tokens through showBiometricPromptCallback. The user, zip code and launch flags
 * live in the SavedStateHandle, while the fingerprint and stay-logged-in flags and the stored key
 * live in the biometric preferences, which determineLoginMethod reads to choose between biometric
 * and password modes.
 */
package com.jalrazo.calif.account.ui.login

import android.accounts.Account
import android.app.Application
import android.os.Bundle

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.jalrazo.calif.account.domain.model.AccountCancelledLoginException
import com.jalrazo.calif.account.domain.model.AccountLockedLoginException
import com.jalrazo.calif.account.domain.model.InvalidCredentialsLoginException
import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.Endpoint

import io.opentelemetry.api.common.Attributes
import io.realm.kotlin.exceptions.RealmException

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import retrofit2.HttpException

import unnamed.AccountManagerHelper
import unnamed.AccountSettings
import unnamed.HostActivity as ActivityHost
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.Base64Utils
import unnamed.BiometricAuthenticator
import unnamed.BiometricSharedPreferencesManager
import unnamed.ClickEvent
import unnamed.ClubSettingsRepository as ClubSettingsManager
import unnamed.CommonStringRes
import unnamed.CustomEvent
import unnamed.TimeProvider as DeviceClock
import unnamed.EncryptionKeyGenerator
import unnamed.AnalyticsEvent as ErrorEvent
import unnamed.ExceptionHandlerFactory as ErrorHandlingContext
import unnamed.ErrorReporter
import unnamed.PaymentMethodField as FormField
import unnamed.ClubCodeFetcher as GetClubCodeUseCase
import unnamed.GetRefreshTokenUseCase
import unnamed.LoginStateNotifier
import unnamed.LoginType
import unnamed.AwsLoginRepository as LoginUseCase
import unnamed.MemberAccount
import unnamed.NavigationHelper
import unnamed.PasswordAction
import unnamed.PerformWebViewLoginUseCase
import unnamed.PreferenceStore as PreferencesStore
import unnamed.PrepareRealmUseCase
import unnamed.GetUserUseCase as RealmManager
import unnamed.RequiredValidator as RequiredRule
import unnamed.ResetAccessTokenExpireUseCase
import unnamed.RsoManager
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as ScreenViewEvent
import unnamed.SetTrackedUserUseCase
import unnamed.StringRes
import unnamed.FieldErrorFactory as TextFieldType
import unnamed.UiEvent
import unnamed.UrlUtils
import unnamed.User
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import unnamed.ValidationEngine
import unnamed.FieldState as Validator
import unnamed.WebViewArgs
import unnamed.FieldState
import unnamed.featureFlag
import unnamed.getEndpoint
import unnamed.getEndpointForZip
import unnamed.getString
import unnamed.hasMemberAccount
import unnamed.isCloseable
import unnamed.isEnabled
import unnamed.runTask
import unnamed.sendEvent
import unnamed.title
import unnamed.trackError
import unnamed.trackEvent
import unnamed.trackInvalidCredentials
import unnamed.trackNetworkError
import unnamed.trackScreen
import unnamed.url
import unnamed.recordExceptionWithAttributes

/**
 * Built by Hilt. The club settings and club code are read once during construction, so a club
 * change made in onAccountSettings reaches only member-account setup and the club name, not these
 * fields or the endpoints derived from them.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val application: Application,
    private val appDefaultSharedPreferencesManager: PreferencesStore,
    private val getClubCodeUseCase: GetClubCodeUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val clubSettingsManager: ClubSettingsManager,
    private val aceAccount: MemberAccount,
    private val analyticsHelper: AnalyticsHelper,
    private val biometricSharedPreferencesManager: BiometricSharedPreferencesManager,
    private val biometricAuthenticator: BiometricAuthenticator,
    private val rsoManager: RsoManager,
    private val accountManagerHelper: AccountManagerHelper,
    private val loginUseCase: LoginUseCase,
    private val prepareRealmUseCase: PrepareRealmUseCase,
    private val realmManager: RealmManager,
    private val resetAccessTokenExpireUseCase: ResetAccessTokenExpireUseCase,
    private val getRefreshTokenUseCase: GetRefreshTokenUseCase,
    private val validationEngine: ValidationEngine,
    private val navigationHelper: NavigationHelper,
    private val performWebViewLoginUseCase: PerformWebViewLoginUseCase,
    private val setTrackedUserUseCase: SetTrackedUserUseCase
) : BaseViewModel(ScreenInfo("login", "login")) {

    /**
     * Refusal or notice shown above the form. The first three turn showError on, while
     * AccountExists and ProfileDeleted come only from launch arguments read in handleInitialArgs.
     */
    enum class LoginOutcome {
        InvalidCredentials,
        AccountLocked,
        AccountCancelled,
        AccountExists,
        ProfileDeleted
    }

    // Set when the biometric prompt follows a password login.
    private var biometricPromptActive = false
    /**
     * Time of the last biometric capability check, compared in canAuthenticateWithBiometrics to
     * expire the cached answer below.
     */
    private var lastBiometricCheckMillis: Long? = null
    /**
     * Cached capability answer. It is null until the first check; after that,
     * canAuthenticateWithBiometrics always leaves a value here.
     */
    private var canAuthenticateWithBiometrics: Boolean? = null

    /**
     * Read once here; when it is null, every club-driven endpoint below is null and every club
     * flag reads false.
     */
    private val clubSettings: ClubSettings? = clubSettingsManager.getCurrentClubSettings()
    private val clubCode: String? = clubSettings?.clubCode
    private val loginOutcomeMutable = MutableStateFlow<LoginOutcome?>(null)
    private val loginOutcome = loginOutcomeMutable.asStateFlow()
    /**
     * Comes from the club settings when set, else from the default hint, and is also placed into
     * the required-field and invalid-credential messages.
     */
    private val usernameLabel: String = clubSettings?.getString("loginUsernameLabel", null) ?: application.getString(StringRes.username_hint)
    /**
     * All four keys must stay in the map, because the getters below read them with !! and cast
     * username and password to String and both toggles to Boolean. Stay logged in starts from the
     * stored flag, while the fingerprint toggle starts disabled and unchecked until
     * refreshFingerprintToggle sets it.
     */
    private val credentialsMutable = MutableStateFlow(
        hashMapOf<String, FormField>(
            "username" to FormField("", isEnabled = true),
            "password" to FormField("", isEnabled = true),
            "stay_logged_in" to FormField(biometricSharedPreferencesManager.getBoolean("KEY_STAY_LOGGED_IN", false), isEnabled = true, isRequired = false),
            "use_fingerprint_log_in" to FormField(false, isEnabled = false, isRequired = false)
        )
    )
    private val credentials: StateFlow<HashMap<String, FormField>> = credentialsMutable.asStateFlow()
    /**
     * Rules exist only for the two text fields, so the toggles never get validation messages.
     */
    private val errorMessages = hashMapOf<String, Validator>(
        "username" to FieldState(
            TextFieldType(),
            RequiredRule(application.getString(StringRes.username_required, usernameLabel))
        ),
        "password" to FieldState(
            TextFieldType(),
            RequiredRule(application.getString(StringRes.password_is_required))
        )
    )

    private val fingerprintStateMutable = MutableStateFlow(false)
    private val fingerprintState = fingerprintStateMutable.asStateFlow()
    /**
     * Null until the user first types a password or determineLoginMethod picks a mode.
     */
    private val passwordVisibilityMutable = MutableStateFlow<PasswordAction?>(null)
    private val passwordVisibility = passwordVisibilityMutable.asStateFlow()
    /**
     * Only its changes matter. Each toggleFingerprintLogin call flips it, so observers see a new
     * value on every clear or sign-in attempt.
     */
    private val fingerprintToggleMutable = MutableStateFlow(false)
    private val fingerprintToggle = fingerprintToggleMutable.asStateFlow()
    /**
     * Chosen once at construction. Password-only recovery wins over login help web views, which
     * win over the plain label. With no club settings, both tests are false and
     * forgot_password_button is used.
     */
    private val signInButtonLabel: String = application.getString(
        if (clubSettingsManager.getCurrentClubSettings()?.isEnabled("Password Only Credential Recovery") == true) StringRes.forgot_password_only_button
        else if (isLoginHelpWebViewEnabled()) StringRes.login_help_button
        else StringRes.forgot_password_button
    )

    /**
     * Starts from the name cached under the club code, or from an empty string when none is
     * stored; a null club code gives the key CLUB_NAME_null.
     */
    private val clubNameState = MutableStateFlow<String?>(
        appDefaultSharedPreferencesManager.getString(String.format("CLUB_NAME_%s", clubCode)) ?: ""
    )
    /**
     * Empty names become null, so "" shows as no name. The flow runs only while collected and
     * starts at null.
     */
    private val clubNameFlow: StateFlow<String?> = clubNameState
        .map { clubName -> clubName?.takeIf { it.isNotEmpty() } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    private val giveFeedbackEnabled: Boolean = clubSettings?.isEnabled("Give Feedback Prod") ?: false

    /**
     * Sets up the member account at once for a club that has one; startLogin repeats this with the
     * same settings.
     */
    init {
        if (clubSettings != null && clubSettings.hasMemberAccount()) {
            aceAccount.setUp(application, clubSettings.clubCode, zipCode)
        }
    }

    fun getFingerprintStateFlow(): StateFlow<Boolean> = fingerprintState

    /** The quick-pay form of the screen, as LoginActivity.launch asked for. */
    val isQuickPay: StateFlow<Boolean> = MutableStateFlow(savedStateHandle.get<Boolean>("ARGS_IS_QUICK_PAY") == true).asStateFlow()

    /** A sign-in is on its way. */
    val isLoading: StateFlow<Boolean> = outstandingRequests
        .map { it > 0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The last sign-in was refused. */
    val showError: StateFlow<Boolean> = loginOutcome
        .map { it == LoginOutcome.InvalidCredentials || it == LoginOutcome.AccountLocked || it == LoginOutcome.AccountCancelled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Null when there are no club settings or no Contact Us endpoint.
     */
    val contactUsEndpoint: Endpoint?
        get() = clubSettings?.getEndpoint("Contact Us")

    /**
     * Reads the installed package on each access; a missing version name becomes an empty string.
     */
    val version: String
        get() = application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty()

    /**
     * Reached through ViewStartEvent. It records the screen view and sets up the member account
     * before loading anything.
     */
    fun startLogin() {
        analyticsHelper.trackScreen(
            ScreenViewEvent(
                "login",
                "login"
            )
        )
        setupMemberAccount(clubSettings)

        // The three steps run in order in one coroutine. The mode and toggle are settled before
        // the club lookup, and launch-argument dialogs or the automatic prompt come last. Failures
        // go to the handler made by ErrorHandlingContext.
        viewModelScope.launch(ErrorHandlingContext.create("loadClub", this)) {
            determineLoginMethod()
            resolveClubMatch()
            handleInitialArgs()
        }
    }

    /**
     * Looks up clubs for the current zip code and publishes the name of the one whose code equals
     * clubCode. Without an exact match, the first club is used and the mismatch is recorded. An
     * empty list publishes null, which clubNameFlow shows as no name.
     */
    suspend fun resolveClubMatch() {
        runTask {
            val clubs = getClubCodeUseCase.fetchClubCode(zipCode)
            var match = clubs.firstOrNull { it.clubCode == clubCode }

            // For example, with clubCode "A" and returned clubs B and C, the name of B is shown
            // and "B, C" is recorded as the possible clubs.
            if (match == null) {
                match = clubs.firstOrNull()
                val e = Exception("exact club match issue")
                ErrorReporter.recordExceptionWithAttributes(
                    e,
                    Attributes.builder()
                        .put("clubCodeNotFound", clubCode ?: "")
                        .put("possibleClubs", clubs.joinToString { it.clubCode })
                        .build()
                )
            }

            clubNameState.emit(match?.clubName)
        }
    }

    /**
     * Null unless the club enables the promo; the URL is chosen for the current zip code.
     */
    val autoInsuranceEndpoint: Endpoint?
        get() = clubSettings
            ?.takeIf { it.isEnabled("Auto Insurance Promo") }
            ?.getEndpointForZip("AutoInsuranceURL", zipCode)

    fun getCredentialsFlow(): StateFlow<HashMap<String, FormField>> = credentials

    val insuranceEndpoint: Endpoint?
        get() = clubSettings
            ?.takeIf { it.isEnabled("Insurance PWOL") }
            ?.getEndpoint("Insurance PWOL")

    val joinNowEndpoint: Endpoint?
        get() = clubSettings?.getEndpointForZip("JoinNow", zipCode)

    /**
     * Maps the stored fingerprint and stay-logged-in flags to the LoginType with that pair. first
     * throws NoSuchElementException when no LoginType value matches.
     */
    fun getLoginTypeTag(): String {
        return LoginType.values().first {
            it.isFingerprint == biometricSharedPreferencesManager.isFingerprintLoginEnabled() &&
                it.isStayLoggedIn == biometricSharedPreferencesManager.getBoolean("KEY_STAY_LOGGED_IN", false)
        }.tag
    }

    fun getMembershipEndpoint(): Endpoint? {
        return clubSettings
            ?.takeIf { it.isEnabled("Membership PWOL") }
            ?.getEndpoint("Membership PWOL")
    }

    fun getPasswordText(): String {
        return credentials.value["password"]!!.value as String
    }

    fun getPasswordVisibilityFlow(): StateFlow<PasswordAction?> = passwordVisibility

    fun getLoginOutcomeFlow(): StateFlow<LoginOutcome?> = loginOutcome

    fun isFingerprintLoginChecked(): Boolean {
        return credentials.value["use_fingerprint_log_in"]!!.value as Boolean
    }

    /**
     * Returns the user saved by saveUser, including the one loaded from the stored account in
     * showBiometricPrompt; it is null before either.
     */
    fun getUser(): User? = savedStateHandle.get<User>("KEY_USER")

    fun getUsernameText(): String {
        return credentials.value["username"]!!.value as String
    }

    fun getUsernameLabel(): String = usernameLabel

    /**
     * Read from saved state on each access. When the value is missing, every read records an
     * exception and yields "", so endpoints and the club lookup then work with an empty zip code.
     */
    val zipCode: String
        get() = savedStateHandle.get<String>("ARGS_ZIP_CODE") ?: run {
            ErrorReporter.recordException(Exception("zipCode should not be empty or null"))
            ""
        }

    /**
     * Single entry for screen events. Most branches clear validation errors first, so an earlier
     * refusal does not stay on screen once the user leaves the form.
     */
    fun handleEvent(event: LoginEvent) {
        when(event) {
            is LoginEvent.ViewStartEvent -> startLogin()
            is LoginEvent.RsoEvent -> {
                clearValidationErrors()

                analyticsHelper.trackEvent(
                    ClickEvent(
                        "login",
                        "login",
                        if (event.isBlade) "roadside assistance"
                        else "nav roadside assistance"
                    )
                )
                // Navigation is a request the screen runs with its own context. The roadside flow
                // starts in a new coroutine there, and the cast requires that context to be the
                // host activity.
                sendEvent(
                    UiEvent.Navigate(
                        actionRequest = { context ->
                            viewModelScope.launch(ErrorHandlingContext.create("LoginEvent.RsoEvent")) {
                                rsoManager.createRsoEvent(zipCode).openRoadsideAssistance(context as ActivityHost)
                            }
                        }
                    )
                )
            }
            is LoginEvent.InputFieldFocusLostEvent -> viewModelScope.launch {
                // Validates the field that lost focus against its rules and emits the whole new
                // map, so observers get a new state.
                credentialsMutable.emit(
                    validationEngine.validateField(
                        event.inputFieldName,
                        credentials.value,
                        errorMessages
                    )
                )
            }
            is LoginEvent.InputFieldUpdateEvent -> viewModelScope.launch {
                // The value is stored before the side effects below, so determineLoginMethod sees
                // the new toggle value when it reads the credentials.
                credentialsMutable.emit(
                    validationEngine.updateField(
                        event.inputFieldName,
                        event.value,
                        credentials.value,
                        errorMessages
                    )
                )
                when(event.inputFieldName) {
                    "password" ->
                        if (passwordVisibility.value == null) {
                            // The first keystroke in the password field switches a null mode to
                            // ShowPassword; a mode already chosen, such as Biometrics, is kept.
                            passwordVisibilityMutable.emit(PasswordAction.ShowPassword)
                        }
                    "stay_logged_in" -> {
                        // Stored at once, so getLoginTypeTag and handleInitialArgs see the choice
                        // even before sign-in.
                        biometricSharedPreferencesManager.put("KEY_STAY_LOGGED_IN", event.value as Boolean)
                    }
                    "use_fingerprint_log_in" -> {
                        // Persists the fingerprint choice, then recomputes the toggle and the
                        // password mode.
                        setFingerprintLogin(event.value as Boolean)
                    }
                }
            }
            is LoginEvent.PasswordIconClickEvent -> viewModelScope.launch {
                passwordVisibilityMutable.emit(event.iconState)
            }
            is LoginEvent.ForgotUsernameOrPasswordEvent -> {
                clearValidationErrors()
                openForgotPassword(event.onNativeCredentialRecovery)
            }
            is LoginEvent.TryLogInEvent -> {
                // The toggle flip runs in its own coroutine, beside the sign-in coroutine that
                // tryLogIn starts.
                viewModelScope.launch {
                    toggleFingerprintLogin()
                }
                tryLogIn()
            }
            is LoginEvent.CreateAnAccountEvent -> {
                clearValidationErrors()
                openCreateAccount()
            }
            is LoginEvent.PayInsuranceWithoutLoggingInEvent -> {
                // Without an enabled insurance endpoint, nothing happens, and errors are not
                // cleared either.
                insuranceEndpoint?.let {
                    clearValidationErrors()

                    sendEvent(
                        UiEvent.OpenWebView(
                            WebViewArgs(
                                title = application.getString(StringRes.insurance_without_login),
                                url = it.url,
                                clubCode = clubCode,
                                clubZip = zipCode,
                                isCloseable = true,
                                featureFlag = false,
                                extras = null,
                                hideToolbar = false
                            )
                        )
                    )

                    analyticsHelper.trackEvent(ClickEvent(
                        "login",
                        "login",
                        "insurance pwol"
                    ))
                }
            }
            is LoginEvent.PayMembershipWithoutLoggingInEvent -> {
                // Without an enabled membership endpoint, nothing happens, and errors are not
                // cleared either.
                getMembershipEndpoint()?.let {
                    clearValidationErrors()

                    sendEvent(
                        UiEvent.OpenWebView(
                            WebViewArgs(
                                title = application.getString(StringRes.membership_without_login),
                                url = it.url,
                                clubCode = clubCode, clubZip = zipCode,
                                isCloseable = true,
                                featureFlag = false,
                                extras = null,
                                hideToolbar = false
                            )
                        )
                    )
                    analyticsHelper.trackEvent(ClickEvent(
                        "login",
                        "login",
                        "membership pwol"
                    ))
                }
            }
            is LoginEvent.BecomeAMemberEvent -> {
                clearValidationErrors()

                openJoinFlow(event.isCancelledMembership)
            }
            is LoginEvent.GetACarInsuranceQuoteEvent -> {
                val endpoint = autoInsuranceEndpoint
                endpoint?.let {
                    analyticsHelper.trackEvent(ClickEvent(
                        "login",
                        "login",
                        "insurance quote"
                    ))

                    clearValidationErrors()

                    with(it) {
                        // Adds area=mobileapp_login_autoinsurancequote to the endpoint URL. The
                        // title, closeability and feature flag come from the endpoint itself.
                        val autoInsuranceUrl = UrlUtils.addQueryParameters(url, hashMapOf(
                            "area" to "mobileapp_login_autoinsurancequote")
                        )
                        sendEvent(
                            UiEvent.OpenWebView(
                                WebViewArgs(
                                    title = title,
                                    url = autoInsuranceUrl,
                                    clubCode = clubCode,
                                    clubZip = zipCode,
                                    isCloseable = isCloseable,
                                    featureFlag = featureFlag,
                                    extras = null,
                                    hideToolbar = false
                                )
                            )
                        )
                    }
                }
            }
            is LoginEvent.ChangeClubEvent -> {
                analyticsHelper.trackEvent(ClickEvent(
                    "login",
                    "login",
                    "edit zip code"
                ))
                // The club change runs through the event's callback when the screen performs the
                // navigation; validation errors are not cleared on this path.
                sendEvent(UiEvent.Navigate("change_club", actionRequest = { event.onChangeClubCode() }))
            }
            is LoginEvent.ContactUsEvent -> {
                analyticsHelper.trackEvent(ClickEvent(
                    "login",
                    "login",
                    "contact us feedback"
                ))
                clearValidationErrors()
                sendEvent(UiEvent.Navigate("feedback"))
            }
            is LoginEvent.SummaryMessageEvent -> viewModelScope.launch {
                // Lets the screen set or clear the outcome directly; emitting null turns showError
                // off.
                loginOutcomeMutable.emit(event.summaryMessageState)
            }
        }
    }

    /**
     * Records the refusal in analytics before publishing the outcome, which turns showError on.
     */
    suspend fun emitAccountCancelled() {
        analyticsHelper.trackError(ErrorEvent(
            "login",
            "login",
            "cancelled membership number"
        ))

        loginOutcomeMutable.emit(LoginOutcome.AccountCancelled)
    }

    suspend fun emitAccountLocked() {
        analyticsHelper.trackError(ErrorEvent(
            "login",
            "login",
            "account locked"
        ))

        loginOutcomeMutable.emit(LoginOutcome.AccountLocked)
    }

    /**
     * Finishes a sign-in for the user already in saved state, in two guarded phases. The first
     * phase covers analytics, user tracking and realm preparation, and any failure there shows the
     * realm error and returns before navigation. The second phase stores session data and
     * navigates, and a failure there shows the same message.
     */
    suspend fun loginWithKey(
        encryptionKey: SecretKey?,
        isBiometricsJustBound: Boolean?
    ) {
        try {
            val loginTypeTag = getLoginTypeTag()

            analyticsHelper.setLoginType(loginTypeTag)

            // A user must be saved by now; a missing user throws into the catch below and ends in
            // the realm error message.
            setTrackedUserUseCase.trackUser(getUser()!!)

            biometricSharedPreferencesManager.put("SHARED_KEY_LOGIN_TYPE_TAG", loginTypeTag)

            trackLoginSuccess(isBiometricsJustBound)

            // The local realm is prepared with the encryption key when one is given.
            if (encryptionKey != null) {
                // With a null key, the realm is not prepared, but the second phase still runs.
                prepareRealmUseCase.execute(
                    getUser()!!,
                    zipCode,
                    encryptionKey,
                    application
                )
            }
        } catch (e: Exception) {
            ErrorReporter.recordException(e)

            val message = application.getString(StringRes.realm_error)
            sendEvent(UiEvent.ShowMessage(message, 1))

            return
        }

        try {
            if (biometricSharedPreferencesManager.isFingerprintLoginEnabled()) {
                // A non-null key is required whenever fingerprint login is on; a null key throws
                // here and ends in the error message below.
                biometricSharedPreferencesManager.storeEncryptionKey(encryptionKey!!.encoded)
            }

            if (biometricSharedPreferencesManager.getBoolean("KEY_STAY_LOGGED_IN", false)) {
                biometricSharedPreferencesManager.saveStayLoggedInSession()
            }

            // expiresIn must parse as a whole number. For example, "3600" gives 3600, while null
            // or "36.5" gives 0.
            val expireInMillis = getUser()?.expiresIn?.toLongOrNull() ?: 0L
            resetAccessTokenExpireUseCase.execute(expireInMillis)

            // Navigation is requested before the logged-in flag is set, and both happen only when
            // every earlier step of this phase succeeded.
            sendEvent(UiEvent.Navigate(actionRequest = { navigationHelper.launchMainActivity(it as ActivityHost) }))

            notifyLoginSuccess()
        } catch (e: Exception) {
            ErrorReporter.recordException(e)
            val message = application.getString(StringRes.realm_error)
            sendEvent(UiEvent.ShowMessage(message, 1))
        }
    }

    /**
     * Marks both fields with the same message in two chained passes, so one emission carries both
     * errors. It then publishes the outcome and asks the screen to clear the password.
     */
    suspend fun emitInvalidCredentials() {
        analyticsHelper.trackInvalidCredentials()
        val errorsMap = validationEngine.markErrors(
            setOf("username"),
            application.getString(StringRes.credentials_not_correct, usernameLabel),
            credentials.value
        )
        credentialsMutable.emit(
            validationEngine.markErrors(
                setOf("password"),
                application.getString(StringRes.credentials_not_correct, usernameLabel),
                errorsMap
            )
        )
        loginOutcomeMutable.emit(LoginOutcome.InvalidCredentials)
        passwordVisibilityMutable.emit(PasswordAction.ClearPassword)
    }

    /**
     * Saves the user from [accountSettings], switching the club first when the user's zip code differs.
     */
    suspend fun onAccountSettings(accountSettings: AccountSettings, isUseFingerprintLoginChecked: Boolean) {
        val user = accountSettings.user

        // For example, a current zip of "12345" and a user zip of "67890" saves the new zip, sets
        // up the member account and looks up the club again. An empty user zip keeps the current
        // club.
        if (zipCode != user.zipCode && user.zipCode.isNotEmpty()) {
            saveZipCode(user.zipCode)
            // Reads the current club settings again rather than using the field read at
            // construction.
            setupMemberAccount(clubSettingsManager.getCurrentClubSettings())
            resolveClubMatch()
        }

        // Saved before either branch, so both showBiometricPrompt and loginWithKey find the user
        // in saved state.
        saveUser(accountSettings.user)

        /**
         * Displaying fingerprint prompt after login is successful
         */
        if (isUseFingerprintLoginChecked) {
            // The prompt is marked active, so a successful scan builds the key from the typed
            // credentials and logs in without a token refresh.
            showBiometricPrompt(true)
        } else {
            generateKeyAndLogin(isBiometricsJustBound = null)
        }
    }

    /**
     * Builds the key from the typed username and password. If either is empty, it records the
     * failure and stops without logging in or showing a message. The stored key is cleared before
     * login, so a key is stored again only when loginWithKey finds fingerprint login on.
     */
    suspend fun generateKeyAndLogin(isBiometricsJustBound: Boolean?) {
        val encryptionKey = createEncryptionKey()

        if (encryptionKey == null) {
            ErrorReporter.recordException(Exception("Failed to generate the encryption key."))
            return
        }

        biometricSharedPreferencesManager.clearEncryptionKey()

        loginWithKey(
            encryptionKey = encryptionKey,
            isBiometricsJustBound = isBiometricsJustBound
        )
    }

    /**
     * Used after a prompt shown on its own. It refreshes the tokens of the saved user, copies them
     * onto that user, then calls loginWithKey. Success returns before the message, and both
     * failure branches fall through to the generic message below.
     */
    fun showBiometricPromptCallback(
        encryptionKey: SecretKey?,
        isBiometricsJustBound: Boolean?
    ) {
        viewModelScope.launch(ErrorHandlingContext.create("refreshToken", this)) {
            try {
                val accessTokenResponse = getRefreshTokenUseCase.execute(getUser()!!, false)
                getUser()!!.let {
                    it.accessToken = accessTokenResponse.accessToken
                    it.refreshToken = accessTokenResponse.refreshToken
                    it.idToken = accessTokenResponse.idToken
                }
                loginWithKey(encryptionKey, isBiometricsJustBound)
                return@launch
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the scope stops the coroutine instead of being
                // reported and followed by a message.
                throw error
            } catch (error: Exception) {
                // A 401 means the stored biometric login is no longer valid.
                if (error is HttpException && error.code() == 401) {
                    // The stored key is dropped, and the toggle and password mode are recomputed
                    // from the stored flags.
                    biometricSharedPreferencesManager.clearEncryptionKey()

                    determineLoginMethod()
                } else {
                    ErrorReporter.recordException(error)
                }
            }
            val message = application.getString(CommonStringRes.something_went_wrong_message)
            sendEvent(UiEvent.ShowMessage(message, 0))
        }
    }

    /**
     * Flips the toggle, clears the outcome (turning showError off), then clears the field errors,
     * in that order within one coroutine.
     */
    fun clearValidationErrors() {
        viewModelScope.launch {
            toggleFingerprintLogin()

            loginOutcomeMutable.emit(null)

            credentialsMutable.emit(
                validationEngine.clearErrors(
                    credentials.value,
                    errorMessages
                )
            )
        }
    }

    suspend fun toggleFingerprintLogin() {
        fingerprintToggleMutable.emit(!fingerprintToggle.value)
    }

    /**
     * Only a club with a member account is set up, and it uses the current zip code.
     */
    fun setupMemberAccount(clubSettings: ClubSettings?) {
        if (clubSettings != null && clubSettings.hasMemberAccount()) {
            aceAccount.setUp(application, clubSettings.clubCode, zipCode)
        }
    }

    suspend fun setFingerprintLogin(isChecked: Boolean) {
        // Persisted first, so determineLoginMethod reads the new flag.
        biometricSharedPreferencesManager.setFingerprintLoginEnabled(isChecked)
        determineLoginMethod()
    }

    fun saveUser(value: User?) {
        // Stored in saved state, where getUser and every later step read it back.
        savedStateHandle["KEY_USER"] = value
    }

    fun saveZipCode(value: String) {
        savedStateHandle["ARGS_ZIP_CODE"] = value
    }

    /**
     * isActive is true when the prompt follows a password sign-in, and false when it is shown on
     * its own at launch. With no saved user, the user of the stored account is loaded. A missing
     * account or a realm failure leaves no user, and then no prompt is shown.
     */
    fun showBiometricPrompt(isActive: Boolean) {
        if (getUser() == null) {
            // Load the user of the stored account when none was saved yet.
            val user: User? = try {
                val account: Account? = accountManagerHelper.getAccount(application)
                if (account != null) realmManager.getUser(account) else null
            } catch (exception: RealmException) {
                null
            }
            saveUser(user)
        }

        val user = getUser() ?: return

        biometricPromptActive = isActive

        // The callback reports the binding as new (true) when biometric login was not yet set up,
        // and null otherwise; trackLoginSuccess sends this value on.
        val callback = createBiometricCallback(
            if (!biometricAuthenticator.isBiometricLoginSetUp(application)) true else null
        )

        sendEvent(UiEvent.Navigate(actionRequest = { context ->
            biometricAuthenticator.authenticate(
                context as ActivityHost,
                null,
                user.displayName(),
                if (isActive && createEncryptionKey() != null) {
                    BiometricAuthenticator.NegativePurpose.CONTINUE_WITHOUT_FINGERPRINT
                } else {
                    BiometricAuthenticator.NegativePurpose.CANCEL
                },
                callback,
                getUsernameLabel()
            )
        }))
    }

    fun notifyLoginSuccess() {
        // Sets the shared logged-in state backed by the biometric preferences.
        LoginStateNotifier.getInstance(biometricSharedPreferencesManager.getPreferences()).setLoggedIn(true)
    }

    /**
     * loginbindbio is true when the prompt bound biometrics for the first time, false when login
     * went on after a cancelled prompt, and null for other logins.
     */
    fun trackLoginSuccess(isBiometricsJustBound: Boolean?) {
        val loginTrackingEel = CustomEvent("login", "login", "login success")
        loginTrackingEel.setProperties(
            hashMapOf(
                "loginbindbio" to isBiometricsJustBound
            )
        )
        analyticsHelper.trackEvent(loginTrackingEel)
    }

    /**
     * Sends the typed credentials and the club code. The three refusal exceptions become outcomes
     * in handleLoginError; other failures are rethrown to the handler from ErrorHandlingContext.
     */
    fun tryLogIn() {
        viewModelScope.launch(ErrorHandlingContext.create("tryLogIn", this)) {
            runTask(true) {
                try {
                    val accountSettings = AccountSettings(loginUseCase.login(getUsernameText(), getPasswordText(), clubCode))
                    onAccountSettings(accountSettings, isFingerprintLoginChecked())
                } catch (e: Exception) {
                    handleLoginError(e)
                }
            }
        }
    }

    /**
     * The order matters. checkAutoLogin may clear the key and turn fingerprint login off,
     * refreshFingerprintToggle then copies that flag into the toggle, and the mode is read from
     * the toggle. If biometric login is not set up, the mode is left as it was.
     */
    suspend fun determineLoginMethod() {
        checkAutoLogin()

        refreshFingerprintToggle()

        if (!biometricAuthenticator.isBiometricLoginSetUp(application)) return

        if (isFingerprintLoginChecked()) {
            passwordVisibilityMutable.emit(PasswordAction.Biometrics)
        } else {
            passwordVisibilityMutable.emit(PasswordAction.ShowPassword)
        }
    }

    /**
     * The cancelled-membership click is tracked even without a join endpoint; the join click and
     * the web view need the endpoint.
     */
    fun openJoinFlow(isCancelledMembership: Boolean) {
        var analyticsMap: Map<String, String>? = null

        if (isCancelledMembership) {
            analyticsHelper.trackEvent(ClickEvent(
                "login",
                "login",
                "cancelled membership number-join acme click"
            ))

            analyticsMap = mapOf(
                "area" to "mobileapp_login-joinnow_cancelledmembership"
            )
        }

        joinNowEndpoint?.let {
            analyticsHelper.trackEvent(ClickEvent(
                "login",
                "login",
                "join"
            ))

            // For example, a cancelled membership adds
            // area=mobileapp_login-joinnow_cancelledmembership to the formatted URL; otherwise the
            // formatted URL is used as is.
            val joinNowUrl = UrlUtils.formatUrl(it.url).let { joinNowUrl ->
                if (analyticsMap != null) UrlUtils.addQueryParameters(
                    joinNowUrl,
                    analyticsMap
                ) else joinNowUrl
            }

            sendEvent(
                UiEvent.OpenWebView(
                    WebViewArgs(
                        title = application.getString(StringRes.become_a_member),
                        url = joinNowUrl,
                        clubCode = clubCode,
                        clubZip = zipCode,
                        isCloseable = joinNowEndpoint?.isCloseable ?: true,
                        featureFlag = false,
                        extras = null,
                        hideToolbar = false
                    )
                )
            )
        }
    }

    suspend fun refreshFingerprintToggle() {
        // The fingerprint toggle is only shown while biometrics can be used.
        val canAuthenticateWithBiometrics = canAuthenticateWithBiometrics()
        // The field moves between the two sets according to capability, on a copy of the current
        // map, so no intermediate state is emitted.
        val errorsMap = validationEngine.updateRequiredFields(
            if (canAuthenticateWithBiometrics) setOf("use_fingerprint_log_in") else emptySet(),
            if (canAuthenticateWithBiometrics) emptySet() else setOf("use_fingerprint_log_in"),
            credentials.value,
            errorMessages
        )
        // The toggle value comes from the stored fingerprint flag and is applied to the map
        // already updated above, so one emission carries both changes.
        credentialsMutable.emit(
            validationEngine.updateField(
                "use_fingerprint_log_in",
                biometricSharedPreferencesManager.isFingerprintLoginEnabled(),
                errorsMap,
                errorMessages
            )
        )
    }

    /**
     * Synchronized on the view model, so the capability check and the timestamp write are not
     * interleaved between callers.
     */
    @Synchronized
    fun canAuthenticateWithBiometrics(): Boolean {
        // Caching this as it's called multiple times for the same screen, but will expire every 5 seconds.
        if (canAuthenticateWithBiometrics != null) {
            // For example, with the last check at 10_000 ms, a call at 14_000 keeps the cached
            // answer because 10_000 is not below 9_000. A call at 16_000 checks again because
            // 10_000 is below 11_000.
            if ((lastBiometricCheckMillis ?: 0L) < DeviceClock.currentTimeMillis() - 5.seconds.inWholeMilliseconds) {
                canAuthenticateWithBiometrics = biometricAuthenticator.checkBiometricSupport(application).authenticationStatus == BiometricManager.BIOMETRIC_SUCCESS
                lastBiometricCheckMillis = DeviceClock.currentTimeMillis()
            }
        } else {
            canAuthenticateWithBiometrics = biometricAuthenticator.checkBiometricSupport(application).authenticationStatus == BiometricManager.BIOMETRIC_SUCCESS
            lastBiometricCheckMillis = DeviceClock.currentTimeMillis()
        }

        ErrorReporter.log("canAuthenticateWithBiometrics=$canAuthenticateWithBiometrics")

        // Non-null here, since both branches leave a value once a check has run.
        return canAuthenticateWithBiometrics!!
    }

    /**
     * With no stored key, nothing happens. A valid key is kept unless biometrics are unusable now.
     * An invalidated key always resets fingerprint login.
     */
    suspend fun checkAutoLogin() {
        if (!biometricSharedPreferencesManager.hasEncryptionKey()) return

        if (!biometricAuthenticator.isKeyInvalidated(biometricSharedPreferencesManager.getKeyName())) {
            if (!canAuthenticateWithBiometrics()) {
                resetFingerprintLogin()
            }
            return
        }

        // The stored key can no longer be used, so the fingerprint login is reset.
        resetFingerprintLogin()

        // The biometrics-changed dialog is requested only while biometrics are still usable.
        if (canAuthenticateWithBiometrics()) {
            sendEvent(
                UiEvent.Navigate(actionRequest = { context -> LoginDialogs.showBiometricsChangedDialog(context) })
            )
        }
    }

    /**
     * When help web views are on, the club's Registration page is opened, and nothing is sent if
     * the club has none. Otherwise the native flow is opened with the club code in its bundle.
     */
    fun openCreateAccount() {
        analyticsHelper.trackEvent(ClickEvent(
            "login",
            "login",
            "create account"
        ))

        if (isLoginHelpWebViewEnabled()) {
            clubSettings?.getEndpointForZip("Registration", zipCode)?.let {
                sendEvent(
                    UiEvent.OpenWebView(
                        WebViewArgs(
                            title = application.getString(StringRes.create_an_account),
                            url = UrlUtils.formatUrl(it.url),
                            clubCode = clubCode,
                            clubZip = zipCode,
                            isCloseable = true,
                            featureFlag = false,
                            extras = null,
                            hideToolbar = false
                        )
                    )
                )
            }
        } else {
            val bundle = Bundle().apply {
                putString("club_code", clubCode)
            }
            sendEvent(
                UiEvent.Navigate(
                    "create_account_v3",
                    bundle = bundle
                )
            )
        }
    }

    /**
     * Clears the stored key and the fingerprint flag, then updates the toggle; the password mode
     * is left to the caller.
     */
    suspend fun resetFingerprintLogin() {
        biometricSharedPreferencesManager.clearEncryptionKey()
        biometricSharedPreferencesManager.setFingerprintLoginEnabled(false)
        refreshFingerprintToggle()
    }

    /**
     * Checked in this order, and the first match wins: account exists, profile deleted, forced
     * sign-out with stay logged in, a username or email argument, then the automatic prompt.
     */
    suspend fun handleInitialArgs() {
        val isAccountExisting = savedStateHandle.get<Boolean>("ARGS_IS_ACCOUNT_EXISTING") == true
        if (isAccountExisting) {
            loginOutcomeMutable.emit(LoginOutcome.AccountExists)
            return
        }
        val isDeleteProfile = savedStateHandle.get<Boolean>("ARGS_IS_DELETE_PROFILE") == true
        if (isDeleteProfile) {
            loginOutcomeMutable.emit(LoginOutcome.ProfileDeleted)
            return
        }
        if (savedStateHandle.get<Boolean>("ARGS_FORCED_SIGN_OUT") == true &&
            biometricSharedPreferencesManager.getBoolean("KEY_STAY_LOGGED_IN", false)
        ) {
            sendEvent(
                UiEvent.Navigate(actionRequest = { context -> LoginDialogs.showSignedOutDialog(context) })
            )
        } else {
            val usernameOrEmail =
                savedStateHandle.get<String>("ARGS_USERNAME_OR_EMAIL")

            if (!usernameOrEmail.isNullOrEmpty()) {
                sendEvent(
                    UiEvent.Navigate(actionRequest = { context -> LoginDialogs.showUsernameNotice(context) })
                )
            } else if (savedStateHandle.get<Boolean>("ARGS_USER_INITIATED_SIGN_OUT") != true &&
                biometricAuthenticator.isBiometricLoginSetUp(application)
            ) {
                // The prompt is not active, so a successful scan refreshes the stored user's
                // tokens instead of using typed credentials.
                showBiometricPrompt(false)
            }
        }
    }

    /**
     * The web view is used only when help web views are on and password-only recovery is
     * explicitly off. With no club settings, the comparison is null == false, which is false, so
     * native recovery gets the zip code. The web view path sends nothing without a Forgot Password
     * endpoint.
     */
    fun openForgotPassword(onNativeCredentialRecovery: (String?) -> Unit) {
        if (isLoginHelpWebViewEnabled() && clubSettings?.isEnabled
                ("Password Only Credential Recovery") == false) {
            clubSettings.getEndpointForZip("Forgot Password", zipCode)?.let {
                sendEvent(
                    UiEvent.OpenWebView(
                        WebViewArgs(
                            title = application.getString(StringRes.login_help_title),
                            url = UrlUtils.formatUrl(it.url),
                            clubCode = clubCode,
                            clubZip = zipCode,
                            featureFlag = false,
                            extras = null,
                            hideToolbar = false
                        )
                    )
                )
            }
        } else {
            sendEvent(UiEvent.Navigate("credential_recovery", actionRequest = { onNativeCredentialRecovery(zipCode) }))
        }
    }

    fun isGiveFeedbackEnabled(): Boolean = giveFeedbackEnabled

    fun getClubNameFlow(): StateFlow<String?> = clubNameFlow

    fun getFingerprintToggleFlow(): StateFlow<Boolean> = fingerprintToggle

    fun isLoginHelpWebViewEnabled(): Boolean = clubSettings?.isEnabled("Login Help Web Views") ?: false

    fun isBiometricPromptActive(): Boolean = biometricPromptActive

    fun getSignInButtonLabel(): String = signInButtonLabel

    /**
     * The callback reads isBiometricPromptActive when it fires, so its path follows the latest
     * showBiometricPrompt call, not the state when it was created.
     */
    fun createBiometricCallback(
        isBiometricsJustBound: Boolean?
    ): BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            viewModelScope.launch(ErrorHandlingContext.create("onAuthenticationError", this@LoginViewModel)) {
                // Codes in NO_RETRY_CODES switch to password mode. Codes in RETRY_CODES continue
                // the login without a fingerprint, but only after a password sign-in. Any other
                // code does nothing.
                if (errorCode in NO_RETRY_CODES) {
                    passwordVisibilityMutable.emit(PasswordAction.ShowPassword)
                } else if (errorCode in RETRY_CODES && isBiometricPromptActive()) {
                    generateKeyAndLogin(isBiometricsJustBound = false)
                }
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)

            // The result must carry a crypto object with a cipher; otherwise this throws before
            // any login starts.
            val cipher = result.cryptoObject!!.cipher!!

            // After a password login the key comes from the typed credentials, as without a scan; a
            // prompt shown on its own takes the key stored at the last login. A null result is only
            // reported, and the login still goes on with a null key.
            val encryptionKey = if (isBiometricPromptActive()) {
                createEncryptionKey()
            } else {
                // The stored value is Base64-decoded into an AES key. A missing or empty value
                // gives null.
                biometricSharedPreferencesManager.getString(BiometricSharedPreferencesManager.KEY_ENCRYPTION_KEY)
                    ?.takeIf { it.isNotEmpty() }?.let { SecretKeySpec(Base64Utils.decodeBase64(it), "AES") }
            }
            if (encryptionKey == null) {
                ErrorReporter.recordException(Exception("fingerprintEncryption is null"))
            }

            // The active path logs in directly with the key, while the other path refreshes tokens
            // first.
            if (isBiometricPromptActive()) {
                viewModelScope.launch(ErrorHandlingContext.create("onAuthenticationSucceeded", this@LoginViewModel)) {
                    loginWithKey(encryptionKey, isBiometricsJustBound)
                }
            } else {
                showBiometricPromptCallback(encryptionKey, isBiometricsJustBound)
            }
        }
    }

    /**
     * For example, username "ann" and password "pw1" give a key from "annpw1", and either field
     * empty gives null. The key follows the current field values on each call.
     */
    fun createEncryptionKey(): SecretKey? {
        return if (getUsernameText().isNotEmpty() && getPasswordText().isNotEmpty()) EncryptionKeyGenerator.fromText(
            getUsernameText() + getPasswordText()
        )
        else null
    }

    /**
     * Only the three refusal exceptions are handled here. Everything else is rethrown after any
     * network tracking.
     */
    suspend fun handleLoginError(e: Exception) {
        when (e) {
            is IOException -> {
                // Only timeouts, socket errors and unknown hosts are tracked as network errors,
                // but every IOException is rethrown.
                if (e is SocketTimeoutException || e is SocketException || e is UnknownHostException) {
                    analyticsHelper.trackNetworkError()
                }
                throw e
            }
            is HttpException -> {
                // Only status 500 is tracked, and every HTTP error is rethrown.
                if (e.code() == 500) {
                    analyticsHelper.trackNetworkError()
                }
                throw e
            }
            is InvalidCredentialsLoginException -> emitInvalidCredentials()
            is AccountLockedLoginException -> emitAccountLocked()
            is AccountCancelledLoginException -> emitAccountCancelled()
            else -> {
                throw e
            }
        }
    }

    /**
     * The authentication error handler reads both sets, and a code in neither set is ignored.
     */
    companion object {
        // Biometric prompt lockout error codes.
        private val NO_RETRY_CODES: Set<Int> = hashSetOf(7, 9)

        // Biometric prompt cancel error codes.
        private val RETRY_CODES: Set<Int> = hashSetOf(5, 10, 13)
    }
}
