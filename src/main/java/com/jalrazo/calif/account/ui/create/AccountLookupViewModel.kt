/*
 * Runs the account lookup screen, which asks for a membership number and a zip code, and decides
 * whether the user goes to login or to account creation. Both inputs live in one state flow map
 * keyed by field name, and each edit or focus loss passes that map and the per-field rules through
 * the validation engine. At startup the club list is fetched for the saved zip code so the
 * membership rules can be rebuilt with the club name. On submit, the registration check picks the
 * login or account creation callback. A cancelled membership is reported through the outcome flow,
 * and a number that is not found marks both fields in error.
 */
package com.jalrazo.calif.account.ui.create

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.MembershipNumberNotFoundException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClubSettingsRepository as ClubSettingsManager
import unnamed.CommonStringRes
import unnamed.CoroutineTracing
import unnamed.AnalyticsEvent as ErrorEvent
import unnamed.PaymentMethodField as FieldState
import unnamed.ClubCodeFetcher as GetClubCodeUseCase
import unnamed.IncompleteNumberRule
import unnamed.MembershipNumberValidator as InvalidNumberRule
import unnamed.InvalidZipRule
import unnamed.AccountLookupRepository as IsUserRegisteredUseCase
import unnamed.WebViewRequest as JoinNowParams
import unnamed.MembershipNumberMode
import com.valritra.account.ui.create.AccountEvent as AccountLookupEvent
import unnamed.RequiredValidator as RequiredRule
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as ScreenViewEvent
import unnamed.StringRes
import unnamed.UrlBuilder
import unnamed.getEndpointForZip
import unnamed.logError
import unnamed.text
import unnamed.trackError
import unnamed.trackScreen
import unnamed.url
import unnamed.ValidationEngine
import unnamed.FieldState as Validator
import unnamed.PrefixValidator as WrongClubRule
import unnamed.ZipCodeMask as ZipCodeMode

@HiltViewModel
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
            channel = "login", page = "registration"
        )
    ) {

    /**
     * Each field is keyed by name. The zip field starts from the saved "zip_code" argument, or
     * empty if none was passed. These keys must match the ones in rulesByField and the non-null
     * lookups in zipCode and submit.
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
     * May be null. The login and account creation callbacks receive it as an empty string, but the
     * join-now request gets it as it stands.
     */
    private val clubCode: String? = savedStateHandle.get<String>("club_code")

    /**
     * Mutable so init can swap in the membership rules once the club name is known. Until then the
     * wrong-club message is formatted with an empty name.
     */
    private val rulesByField = mutableMapOf<String, Validator>(
        "zip_code" to Validator(
            ZipCodeMode(), arrayOf(
                RequiredRule(application.getString(CommonStringRes.zip_code_is_required)),
                InvalidZipRule(application.getString(StringRes.recovery_zip_code_invalid))
            )
        ), "membership_number" to membershipRules("")
    )

    /**
     * Returns the live map rather than a snapshot, so validations after init picks up the rebuilt
     * membership rules.
     */
    fun rules() = rulesByField

    /**
     * Membership number rules. The club name shown in the wrong-club error is fetched later,
     * and then the rules are created again with it.
     */
    fun membershipRules(clubName: String): Validator {
        // The wrong-club message is formatted once, here, with the given clubName. Showing a
        // different name needs a new Validator, which is why init replaces the map entry.
        return Validator(
            MembershipNumberMode(), arrayOf(
                RequiredRule(application.getString(StringRes.membership_number_required)),
                IncompleteNumberRule(application.getString(StringRes.membership_number_incomplete_message)),
                WrongClubRule(
                    clubCode, application.getString(
                        StringRes.membership_number_wrong_club, clubName
                    )
                ),
                InvalidNumberRule(application.getString(StringRes.membership_number_error_message))
            )
        )
    }

    /**
     * Null means no outcome to show. Submit resets it to null before each request.
     */
    private val _outcome = MutableStateFlow<LookupOutcome?>(null)
    val outcomeState = _outcome.asStateFlow()

    init {
        viewModelScope.launch(CoroutineTracing.trace("AccountLookupViewModel.init", tag = this)) {
            tryAction(true) {
                // Uses the zip code held when the view model is created, normally the saved
                // argument. Editing the zip later does not fetch again.
                val clubs = getClubCodeUseCase.fetchClubCode(zipCode())
                // Matches the saved club code against the fetched list. With no match, or with a
                // null code, the name falls back to empty, so the message keeps a blank club name.
                val clubName = clubs.find { it.clubCode == savedStateHandle.get<String>("club_code") }?.clubName.orEmpty()
                rulesByField["membership_number"] = membershipRules(clubName)
            }
        }
    }

    /**
     * Throws if the "zip_code" entry is missing from the map.
     */
    fun zipCode() = _fieldsState.value["zip_code"]!!.text

    fun onEvent(event: AccountLookupEvent) {
        when (event) {
            is AccountLookupEvent.BackEvent -> event.onBack()
            AccountLookupEvent.ViewStartEvent -> analyticsHelper.trackScreen(
                ScreenViewEvent(
                    channel = "login", page = "welcome"
                )
            )

            /**
             * Set text value and calls validation engine for validation
             */
            is AccountLookupEvent.InputFieldUpdateEvent -> {

                // Reads the field map when the coroutine runs and emits the new map that
                // updateField returns for this one field.
                viewModelScope.launch {
                    _fieldsState.emit(
                        validationEngine.updateField(
                            event.inputFieldName,
                            event.value,
                            _fieldsState.value,
                            rules()
                        )
                    )
                }
            }

            is AccountLookupEvent.ScanCardEvent -> event.onMembershipCardScan()
            is AccountLookupEvent.SubmitRequestEvent -> {
                viewModelScope.launch(
                    CoroutineTracing.trace(
                        "AccountLookupEvent.SubmitRequestEvent", tag = this
                    )
                ) {
                    // A StateFlow does not re-deliver an equal value. Without this reset, a second
                    // cancelled result in a row would not notify the UI again.
                    _outcome.emit(null)
                    try {
                        tryAction(true) {
                            val membershipNumber =
                                fieldsState().value["membership_number"]!!.text

                            // throwOnError = true makes failures arrive as the exceptions caught
                            // below, not as a plain false.
                            val isMembershipRegisteredAlready = isUserRegisteredUseCase.verifyMembership(membershipNumber, zipCode(), throwOnError = true)

                            // An already registered membership is tracked as an error and sent to
                            // login without the number. Otherwise account creation receives the
                            // number, zip and club code.
                            if (isMembershipRegisteredAlready) {
                                analyticsHelper.trackError(
                                    ErrorEvent(
                                        "login",
                                        "registration",
                                        "membership already registered to existing account"
                                    )
                                )
                                event.onLogin(zipCode(), clubCode.orEmpty())
                            } else {
                                event.onAccountCreate(membershipNumber, zipCode(), clubCode.orEmpty())
                            }
                        }
                    } catch (ex: MembershipCancelledOrExpiredException) {
                        analyticsHelper.logError(error = ex.message)
                        // Cancelled or expired memberships are shown through the outcome flow, not
                        // as field errors.
                        _outcome.emit(LookupOutcome.MembershipCancelled)
                    } catch (ex: MembershipNumberNotFoundException) {
                        analyticsHelper.logError(error = ex.message)
                        // A not-found result cannot say which input is wrong, so both fields get
                        // the same lookup error message.
                        val map = validationEngine.markErrors(
                            setOf("membership_number", "zip_code"),
                            application.getString(StringRes.account_lookup_invalid_error),
                            _fieldsState.value,
                        )

                        _fieldsState.emit(map)
                    }
                }
            }

            is AccountLookupEvent.JoinEvent -> {
                // If there are no current club settings, or no "JoinNow" endpoint for the entered
                // zip, the event does nothing.
                clubSettingsManager.getCurrentClubSettings()?.let { clubSettings ->
                    clubSettings.getEndpointForZip(
                        "JoinNow", zipCode(),
                    )?.let { endpoint ->
                        val bundledUrl = UrlBuilder.build(
                            baseUrl = UrlBuilder.parse(endpoint.url), queryParams = mapOf(
                                "area" to "mobileapp_login-joinnow_cancelledmembership"
                            )
                        )
                        // The join page opens in the app's web view without a toolbar. Its URL is
                        // the endpoint plus a fixed "area" query parameter.
                        event.onWebView(
                                JoinNowParams(
                                    url = bundledUrl,
                                    title = application.getString(StringRes.become_a_member),
                                    clubCode = clubCode,
                                    zipCode = zipCode(),
                                    showToolbar = false,
                                    headers = null,
                                    openExternally = false,
                                )
                        )
                    }
                }
            }

            /** Validates a single field **/
            is AccountLookupEvent.InputFieldFocusLostEvent -> {
                // On focus loss, only the named field is validated against its rules, and the
                // resulting map replaces the state.
                viewModelScope.launch {
                    val updatedFields = validationEngine.validateField(
                        event.inputFieldName,
                        fieldsState().value,
                        rules()
                    )
                    _fieldsState.emit(updatedFields)
                }
            }
        }
    }

    companion object {}

    /**
     * Outcomes that are shown by the screen, not as field errors. Only one is defined.
     */
    enum class LookupOutcome {
        /** Cancelled or expired membership **/
        MembershipCancelled
    }
}
