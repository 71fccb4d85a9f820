/*
 * Turns the pre-login screen's events into analytics clicks and navigation callbacks, with each
 * navigation target carried by the event itself. loadEndpoints, reached through ZipCodeSubmitted,
 * has to run first: it stores the zip code and the selected club and fills the endpoint and
 * feedback flows. Later click handlers read that shared state at click time. Most of them send a
 * ClickEvent, then build a NavigationRequest from the stored zip code, club code and endpoint
 * values, and hand it to the event's callback.
 */
package com.jalrazo.calif.account.ui.prelogin

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.ClubSettingsRequest
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.ContactUsFeedback
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.CreateAccount
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.EditZipCode
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.InsurancePwol
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.InsuranceQuote
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.JoinNow
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.MembershipPwol
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.RetryAction
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.RoadsideAssistance
import com.jalrazo.calif.account.ui.prelogin.PreLoginEvent.ZipCodeSubmitted
import com.common.app.domain.model.Endpoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.Club
import unnamed.ClickEvent
import unnamed.ClubSettingsResolver
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.NavigationRequest
import unnamed.PageTrackingKey
import unnamed.RsoManager
import unnamed.ScreenInfo
import unnamed.StringResources4
import unnamed.StringUtils

/**
 * Hilt-injected view model; the ScreenInfo passed to BaseViewModel uses the same
 * "login"/"prelogin" channel and page that every ClickEvent and the page-view key below repeat.
 */
@HiltViewModel
class PreLoginViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val getClubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val rsoManager: RsoManager,
    private val application: Application,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getEndpointUseCase: GetEndpointUseCase
) : BaseViewModel(
    screenInfo = ScreenInfo(
        channel = "login",
        page = "prelogin"
    )
) {
    /**
     * Assigned only inside the loadEndpoints coroutine, yet read by nearly every branch of
     * onEvent; any read before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var zipCode: String

    /**
     * Stays null until loadEndpoints runs, and stays null when the "Insurance PWOL" flag is off;
     * InsurancePwol then falls back to an empty URL and an unprotected request.
     */
    val _insurancePwolFlow = MutableStateFlow<Endpoint?>(null)
    /**
     * Each read of this getter wraps the same mutable flow in a new read-only view, so collectors
     * see the same values.
     */
    val insurancePwolFlow: StateFlow<Endpoint?>
        get() = _insurancePwolFlow.asStateFlow()

    /**
     * Set the same way as the insurance flow, but gated by the "Membership PWOL" flag.
     */
    val _membershipPwolFlow = MutableStateFlow<Endpoint?>(null)
    val membershipPwolFlow: StateFlow<Endpoint?>
        get() = _membershipPwolFlow.asStateFlow()

    /**
     * Filled without any feature-flag check; InsuranceQuote reads its URL, description, web-view
     * and protection settings from here.
     */
    val _autoInsuranceFlow = MutableStateFlow<Endpoint?>(null)
    val autoInsuranceFlow: StateFlow<Endpoint?>
        get() = _autoInsuranceFlow.asStateFlow()

    /**
     * Starts false and becomes the value of the "Give Feedback Prod" flag once loadEndpoints
     * finishes.
     */
    val _feedbackEnabledFlow = MutableStateFlow(false)
    val feedbackEnabledFlow = _feedbackEnabledFlow.asStateFlow()

    /**
     * The club passed with ZipCodeSubmitted; several branches take its clubCode through a safe
     * call, but CreateAccount's native path needs it to be non-null.
     */
    val _selectedClubFlow = MutableStateFlow<Club?>(null)
    val selectedClubFlow: StateFlow<Club?>
        get() = _selectedClubFlow.asStateFlow()

    /**
     * Each branch runs synchronously on the caller's thread, except RoadsideAssistance and the
     * loading started by ZipCodeSubmitted, which launch coroutines in viewModelScope.
     */
    fun onEvent(event: PreLoginEvent) {
        when (event) {
            is ZipCodeSubmitted -> {
                // The only event that sets zipCode and the selected club, so the screen must send
                // it before any click event that reads them.
                loadEndpoints(event.zipCode, event.club)
            }
            is RetryAction -> {
                // Runs the caller's retry function and sends no analytics.
                event.retryFunction.invoke()
            }
            is JoinNow -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "join"
                    )
                )
                // Looked up for each click from the stored zip code rather than taken from a flow;
                // when no endpoint comes back, the URL is whatever stripHtml returns for null, and
                // isWebView defaults to true.
                val endPoint = getEndpointUseCase.getEndpointForZipCode("JoinNow", false, zipCode)

                event.openJoinNowFlow.invoke(
                    NavigationRequest(
                        title = application.getString(StringResources4.joinNowTitle),
                        url = StringUtils.stripHtml(endPoint?.endPointUrl),
                        clubCode = selectedClubFlow.value?.clubCode,
                        zipCode = zipCode,
                        isWebView = endPoint?.isWebView ?: true,
                        isProtected = false,
                        extras = null,
                        isExternal = false
                    )
                )
            }
            is EditZipCode -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "edit zip code"
                    )
                )
                event.editZipCode.invoke()
            }
            is RoadsideAssistance -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "roadside assistance"
                    )
                )
                // The exception context is built with this method name and this view model, and
                // the job is cancelled with viewModelScope when the view model is cleared.
                viewModelScope.launch(
                    context = ExceptionHandlerFactory.createContext(
                        invokingMethodName = "PreLoginEvent.RsoEvent",
                        viewModel = this
                    )
                ) {
                    // zipCode is read when the coroutine runs, not when the event arrives.
                    val rsoEvent = rsoManager.createRsoEvent(zipCode)
                    rsoEvent.openRoadsideAssistance(
                        activity = event.roadsideActivity
                    )
                }
            }
            is ContactUsFeedback -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "contact us feedback"
                    )
                )
                event.openWebViewFunction.invoke()
            }
            is ClubSettingsRequest -> {
                // Takes the club code from the cached club settings rather than selectedClubFlow,
                // and sends no analytics; the !! throws NullPointerException if the resolver
                // returns null.
                event.openClubSettings.invoke(
                    zipCode,
                    getClubSettingsFromCacheUseCase.resolveClubSettings()!!.clubCode
                )
            }
            is CreateAccount -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "create account"
                    )
                )
                // This flag chooses between a web registration page for the zip code and the
                // native account-creation flow.
                if (getFeatureFlagUseCase.isFeatureEnabled("Login Help Web Views")) {
                    val endPoint = getEndpointUseCase.getEndpointForZipCode("Registration", false, zipCode)
                    // Positional arguments follow the same order as the named ones elsewhere; the
                    // title falls back to an empty string when no endpoint is found, and isWebView
                    // is always true here.
                    event.openWebViewFunction.invoke(
                        NavigationRequest(
                            endPoint?.description ?: "",
                            StringUtils.stripHtml(endPoint?.endPointUrl),
                            selectedClubFlow.value?.clubCode,
                            zipCode,
                            true,
                            isProtected = false,
                            extras = null,
                            isExternal = false
                        )
                    )
                } else {
                    // The !! throws if no club has been emitted yet, meaning ZipCodeSubmitted has
                    // not finished loading.
                    event.openNativeCreateAccountFlow.invoke(
                        zipCode,
                        selectedClubFlow.value!!
                    )
                }
            }
            is MembershipPwol -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "membership pwol"
                    )
                )
                // Unlike JoinNow, the URL is passed without stripHtml, and the protection setting
                // comes from the loaded endpoint.
                event.openMembershipPwolFunction.invoke(
                    NavigationRequest(
                        title = application.getString(StringResources4.membershipPwolTitle),
                        url = membershipPwolFlow.value?.endPointUrl ?: "",
                        clubCode = selectedClubFlow.value?.clubCode,
                        zipCode = zipCode,
                        isWebView = true,
                        isProtected = membershipPwolFlow.value?.isProtectedContent ?: false,
                        extras = null,
                        isExternal = false
                    )
                )
            }
            is InsurancePwol -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "insurance pwol"
                    )
                )
                // Same shape as MembershipPwol but reads the insurance flow and title.
                event.openInsurancePwolFunction.invoke(
                    NavigationRequest(
                        title = application.getString(StringResources4.insurancePwolTitle),
                        url = insurancePwolFlow.value?.endPointUrl ?: "",
                        clubCode = selectedClubFlow.value?.clubCode,
                        zipCode = zipCode,
                        isWebView = true,
                        isProtected = insurancePwolFlow.value?.isProtectedContent ?: false,
                        extras = null,
                        isExternal = false
                    )
                )
            }
            is InsuranceQuote -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "login",
                        page = "prelogin",
                        cta = "insurance quote"
                    )
                )
                // The URL gets an "area" query parameter set to the auto-insurance-quote value;
                // appendQueryParameters is still called with an empty URL when no endpoint has
                // been loaded.
                event.openAutoInsuranceFunction.invoke(
                    NavigationRequest(
                        title = autoInsuranceFlow.value?.description ?: "",
                        url = StringUtils.appendQueryParameters(
                            autoInsuranceFlow.value?.endPointUrl ?: "",
                            hashMapOf(Pair(ENDPOINT_AREA_KEY, ENDPOINT_AREA_AUTO_INSURANCE_QUOTE))
                        ),
                        clubCode = selectedClubFlow.value?.clubCode,
                        zipCode = zipCode,
                        isWebView = autoInsuranceFlow.value?.isWebView ?: true,
                        isProtected = autoInsuranceFlow.value?.isProtectedContent ?: false,
                        extras = null,
                        isExternal = false
                    )
                )
            }
        }
    }

    /**
     * Stores the zip code and club, then fetches the flagged endpoints in order inside one
     * coroutine, and tracks a page view.
     */
    fun loadEndpoints(
        zipCode: String,
        club: Club
    ) {
        // The emits run one after another, so observers can see the insurance endpoint before the
        // membership or auto-insurance ones; if a lookup fails, the emits after it do not happen.
        viewModelScope.launch(
            context = ExceptionHandlerFactory.createContext(
                invokingMethodName = "load",
                viewModel = this
            )
        ) {
            // Assigned inside the coroutine, not before the launch, so an event handled before
            // this line runs still finds zipCode uninitialised.
            this@PreLoginViewModel.zipCode = zipCode
            _selectedClubFlow.emit(club)
            // need to get all the endpoints up front
            _insurancePwolFlow.emit(
                if (getFeatureFlagUseCase.isFeatureEnabled("Insurance PWOL")) {
                    getEndpointUseCase.getEndpoint(
                        "Insurance PWOL",
                        true
                    )
                } else {
                    null
                }
            )

            // Same gating as insurance, but with the "Membership PWOL" flag.
            _membershipPwolFlow.emit(
                if (getFeatureFlagUseCase.isFeatureEnabled("Membership PWOL")) {
                    getEndpointUseCase.getEndpoint(
                        "Membership PWOL",
                        true
                    )
                } else {
                    null
                }
            )

            // Loaded whatever the flags say, so the auto-insurance quote never depends on a flag.
            _autoInsuranceFlow.emit(
                getEndpointUseCase.getEndpoint(
                    "AutoInsuranceURL",
                    true
                )
            )

            // Emitted last, so the feedback option can only turn on after all three endpoint
            // lookups have finished.
            _feedbackEnabledFlow.emit(
                getFeatureFlagUseCase.isFeatureEnabled(
                    "Give Feedback Prod"
                )
            )
        }

        // Runs synchronously, outside the coroutine, on every call, whether or not the endpoint
        // loading later succeeds.
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                channel = "login",
                page = "prelogin"
            )
        )
    }

    /**
     * Used only by the InsuranceQuote branch to tag its URL with the prelogin auto-insurance-quote
     * area.
     */
    companion object {
        private const val ENDPOINT_AREA_AUTO_INSURANCE_QUOTE = "mobileapp_prelogin_autoinsurancequote"
        private const val ENDPOINT_AREA_KEY = "area"
    }
}
