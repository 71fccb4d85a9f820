package com.jalrazo.calif.account.ui.create

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.MembershipNumberNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClubSettingsManager
import unnamed.CommonStringRes
import unnamed.CoroutineTracing
import unnamed.ErrorEvent
import unnamed.FieldState
import unnamed.GetClubCodeUseCase
import unnamed.IncompleteNumberRule
import unnamed.InvalidNumberRule
import unnamed.InvalidZipRule
import unnamed.IsUserRegisteredUseCase
import unnamed.JoinNowParams
import unnamed.MembershipNumberMode
import unnamed.NavigationEvent
import unnamed.RequiredRule
import unnamed.ScreenInfo
import unnamed.ScreenViewEvent
import unnamed.StringRes
import unnamed.UrlBuilder
import unnamed.ValidationEngine
import unnamed.Validator
import unnamed.WrongClubRule
import unnamed.ZipCodeMode

class AccountLookupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val analyticsHelper: AnalyticsHelper,
    private val validationEngine: ValidationEngine,
    private val isUserRegisteredUseCase: IsUserRegisteredUseCase,
    private val getClubCodeUseCase: GetClubCodeUseCase,
    private val clubSettingsManager: ClubSettingsManager
) :
    BaseViewModel(
        screenInfo = ScreenInfo(
            flow = "login", name = "registration"
        )
    ) {

    /**
     * Keys here must match rulesByField and the "!!" lookups below. The zip code starts from saved
     * state, while the membership number always starts empty.
     */
    private val _fieldsState: MutableStateFlow<HashMap<String, FieldState>> = MutableStateFlow(
        hashMapOf(
            "membership_number" to FieldState("", isEnabled = true),
            "zip_code" to FieldState(
                savedStateHandle.get<String>("zip_code")
                    .orEmpty(), isEnabled = true
            )
        )
    )

    fun fieldsState(): StateFlow<HashMap<String, FieldState>> = _fieldsState.asStateFlow()

    /**
     * Declared before rulesByField on purpose: property initializers run in order, so moving this
     * below would pass null to WrongClubRule in the first membershipRules call.
     */
    private val clubCode: String? = savedStateHandle.get<String>("club_code")

    /**
     * Mutable so init can swap in the membership validator that has the club name. rules() hands
     * out this same map, so later validation sees the swap.
     */
    private val rulesByField = mutableMapOf<String, Validator?>(
        "zip_code" to Validator(
            mode = ZipCodeMode(), rules = arrayOf(
                RequiredRule(errorMsg = application.getString(CommonStringRes.zip_code_is_required)),
                InvalidZipRule(errorMsg = application.getString(StringRes.recovery_zip_code_invalid))
            )
        ), "membership_number" to membershipRules("")
    )

    fun rules() = rulesByField

    /**
     * Membership number rules. The club name shown in the wrong-club error is fetched later,
     * and then the rules are created again with it.
     */
    fun membershipRules(clubName: String): Validator {
        return Validator(
            mode = MembershipNumberMode(), rules = arrayOf(
                RequiredRule(errorMsg = application.getString(StringRes.membership_number_required)),
                IncompleteNumberRule(errorMsg = application.getString(StringRes.membership_number_incomplete_message)),
                WrongClubRule(
                    selectedClubCode = clubCode, errorMsg = application.getString(
                        StringRes.membership_number_wrong_club, clubName
                    )
                ),
                InvalidNumberRule(errorMsg = application.getString(StringRes.membership_number_error_message))
            )
        )
    }

    /**
     * Null means no outcome to show. It is reset before every submit.
     */
    private val _outcome = MutableStateFlow<LookupOutcome?>(null)
    val outcomeState = _outcome.asStateFlow()

    init {
        viewModelScope.launch(CoroutineTracing.trace("AccountLookupViewModel.init", tag = this)) {
            runWithLoading(true) {
                // Runs once, with the zip code from saved state, since no edits can have happened
                // yet.
                val clubs = getClubCodeUseCase.execute(zipCode = zipCode())
                // If no club matches the saved club code, the name falls back to empty and the
                // wrong-club message is built without it.
                val clubName = clubs.find { it.code() == savedStateHandle.get<String>("club_code") }?.name().orEmpty()
                // Until this runs, membership validation uses the message built with an empty club
                // name.
                rulesByField["membership_number"] = membershipRules(clubName)
            }
        }
    }

    /**
     * Throws if "zip_code" is missing from the current map.
     */
    fun zipCode() = _fieldsState.value["zip_code"]!!.state.text()

    fun onEvent(event: AccountLookupEvent) {
        when (event) {
            AccountLookupEvent.BackClicked -> navigate(NavigationEvent.Back)
            AccountLookupEvent.WelcomeClicked -> analyticsHelper.track(
                event = ScreenViewEvent(
                    flow = "login", name = "welcome"
                )
            )

            /**
             * Set text value and calls validation engine for validation
             */
            is AccountLookupEvent.FieldChanged -> {

                // The update is built from the field map as it is when the coroutine runs, not
                // when the event arrived.
                viewModelScope.launch {
                    _fieldsState.emit(
                        validationEngine.updateField(
                            fieldId = event.fieldId,
                            newText = event.value,
                            currentFields = _fieldsState.value,
                            rulesByField = rules()
                        )
                    )
                }
            }

            AccountLookupEvent.ScanCardClicked -> navigate(NavigationEvent.Route("scan_card"))
            is AccountLookupEvent.SubmitRequestEvent -> {
                viewModelScope.launch(
                    CoroutineTracing.trace(
                        "AccountLookupEvent.SubmitRequestEvent", tag = this
                    )
                ) {
                    // StateFlow drops equal values, so clearing first lets a second cancelled
                    // result reach collectors again.
                    _outcome.emit(null)
                    try {
                        runWithLoading(true) {
                            val membershipNumber =
                                fieldsState().value["membership_number"]!!.state.text()

                            // True sends the user to log in; false sends them on to create an
                            // account.
                            val isMembershipRegisteredAlready = isUserRegisteredUseCase.execute(membershipNumber, zipCode(), isLookup = true)

                            if (isMembershipRegisteredAlready) {
                                analyticsHelper.trackError(
                                    errorEvent = ErrorEvent(
                                        flow = "login",
                                        screen = "registration",
                                        description = "membership already registered to existing account"
                                    )
                                )
                                navigate(NavigationEvent.Route("log_in"))
                            } else {
                                navigate(NavigationEvent.Route("create_account"))
                            }
                        }
                    } catch (ex: MembershipCancelledOrExpiredException) {
                        analyticsHelper.logError(error = ex.message)
                        _outcome.emit(LookupOutcome.MembershipCancelled)
                    } catch (ex: MembershipNumberNotFoundException) {
                        analyticsHelper.logError(error = ex.message)
                        // The lookup does not say which field was wrong, so both fields get the
                        // same error text.
                        val map = validationEngine.markInvalid(
                            ids = setOf("membership_number", "zip_code"),
                            errorMsg = application.getString(StringRes.account_lookup_invalid_error),
                            currentFields = _fieldsState.value,
                        )

                        _fieldsState.emit(map)
                    }
                }
            }

            AccountLookupEvent.JoinNowClicked -> {
                // Does nothing if no club settings are loaded or there is no "JoinNow" endpoint.
                clubSettingsManager.currentSettings()?.let { clubSettings ->
                    clubSettings.endpoint(
                        "JoinNow", zipCode = zipCode(),
                    )?.let { endpoint ->
                        val bundledUrl = UrlBuilder.build(
                            baseUrl = UrlBuilder.parse(endpoint.url), queryParams = mapOf(
                                "area" to "mobileapp_login-joinnow_cancelledmembership"
                            )
                        )
                        // The zip code is read at click time, so edits made after loading are
                        // used.
                        navigate(
                            NavigationEvent.JoinNow(
                                JoinNowParams(
                                    url = bundledUrl,
                                    screenTitle = application.getString(StringRes.become_a_member),
                                    clubCode = clubCode,
                                    zipCode = zipCode(),
                                    isAnalyticsEnabled = endpoint.isEnabled,
                                    showToolbar = false,
                                    headers = null,
                                    openExternally = false,
                                )
                            )
                        )
                    }
                }
            }

            /** Validates a single field **/
            is AccountLookupEvent.ValidateField -> {
                viewModelScope.launch {
                    val updatedFields = validationEngine.validateField(
                        fieldName = event.fieldId,
                        fields = fieldsState().value,
                        rulesByField = rules()
                    )
                    _fieldsState.emit(updatedFields)
                }
            }
        }
    }

    companion object {}

    enum class LookupOutcome {
        /** Cancelled or expired membership **/
        MembershipCancelled
    }
}
