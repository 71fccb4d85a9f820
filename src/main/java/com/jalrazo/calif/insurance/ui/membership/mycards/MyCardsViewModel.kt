/*
 * Backs the cards screen: it loads the card list, picks which card to show first, records
 * analytics, and turns each UI event into tracking plus a callback or background work. A
 * ViewStartEvent writes the chosen policy number and card type into SavedStateHandle and then
 * calls loadCards, which reads them back through savedCardType and savedPolicyNumber to set
 * cardPosition. loadCards also refreshes the Home 3.0 flag and the roadside option, and onEvent
 * reads both to choose click labels. Until the first load finishes, those labels use the flag
 * value read at construction and a null roadside option. Work that may fail runs in viewModelScope
 * under an ExceptionHandlerFactory context, and navigation is left to callbacks carried by each
 * event.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import android.app.Application
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AddToWalletRepository
import unnamed.AnalyticsEvent
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.CardItem
import unnamed.CardsCombiner
import unnamed.ChatbotDrrLauncher
import unnamed.ClickEvent
import unnamed.DynamicLinkHandler
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.GoogleWalletSaveMembershipUseCase
import unnamed.InsuranceCard
import unnamed.LoginRoute
import unnamed.MutableStateFlowFactory
import unnamed.PageTrackingKey
import unnamed.PolicyItem
import unnamed.PolicyItemNavigator
import unnamed.PolicyType
import unnamed.CardAction as RsoManager
import unnamed.ScreenInfo
import unnamed.StringResIds
import unnamed.WebViewRequest
import unnamed.handleEvent

/**
 * Hilt supplies every constructor dependency. The ScreenInfo given to BaseViewModel uses the same
 * page and channel constants that every analytics event in this class sends.
 */
@HiltViewModel
class MyCardsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val getCollapsibleMyCardsUseCase: CardsCombiner,
    private val accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val application: Application,
    private val rsoManager: ChatbotDrrLauncher,
    private val setupDynamicLinkUseCase: DynamicLinkHandler,
    private val googleWalletSavePoiUseCase: AddToWalletRepository,
    private val googleWalletSaveMembershipUseCase: GoogleWalletSaveMembershipUseCase,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
    private val getFeatureFlagUseCase: FeatureFlagManager,
) : BaseViewModel(
    ScreenInfo(
        page = ANALYTICS_SCREEN_VALUE,
        channel = ANALYTICS_SCREEN_SECTION_VALUE
    )
) {

    /**
     * Seeded synchronously from the feature flag, so home3EnabledFlow has a real value before any
     * load. loadCards reads the flag again, so a change is picked up on the next load.
     */
    private val home3Enabled = MutableStateFlowFactory.create(
        getFeatureFlagUseCase.isFeatureEnabled(HOME_3_0_FEATURE_FLAG_NAME)
    )

    // Cards shown on the screen, null until loaded.
    val cards = MutableStateFlowFactory.create<List<CardItem>?>(null)
    /**
     * Typed as StateFlow for collectors. Values are emitted only through cards inside loadCards.
     */
    val cardsFlow: StateFlow<List<CardItem>?>
        get() = cards

    // Index of the card to show first, restored from the saved state.
    val cardPosition = MutableStateFlowFactory.create(0)
    /**
     * Stays null until loadCards asks rsoManager. In the RsoEvent branch a null value is not
     * ClickToCall, so it falls through to the "get roadside" label.
     */
    private val roadsideAssistanceState = MutableStateFlowFactory.create<RsoManager.SelectionOption?>(null)
    val roadsideAssistanceFlow
        get() = roadsideAssistanceState

    /**
     * Each call launches its own coroutine, so repeated ViewStartEvents start independent loads.
     * The flag and roadside option are emitted before the cards, so a collector reacting to new
     * cards already sees the matching flag and option. The position is set next, and the page view
     * is tracked last, after the cards and position.
     */
    fun loadCards() {
        viewModelScope.launch(
            ExceptionHandlerFactory
                .createContext(invokingMethodName = "loadCards", viewModel = this)
        ) {
            tryAction {

                home3Enabled.emit(getFeatureFlagUseCase.isFeatureEnabled(HOME_3_0_FEATURE_FLAG_NAME))
                roadsideAssistanceState.emit(rsoManager.getSelectionOption())
                val newCards = getCollapsibleMyCardsUseCase.loadCards()
                cards.emit(newCards)

                // savedCardType is null when no type was stored. In that case cardPosition keeps
                // its current value, which is 0 on a fresh view model.
                if (savedCardType != null) {
                    // Prefer the card matching the saved policy number, else the first card of the saved type.
                    val position = newCards.indexOfFirst {
                        // Example with cards [membership, POI policy A, POI policy B]. A saved
                        // type of POI with policy B gives index 2. With policy C the first search
                        // gives -1, takeIf turns that into null, and the fallback returns index 1.
                        // A card of the right type that is not an InsuranceCard casts to null, so
                        // it matches only when savedPolicyNumber is also null.
                        it.type == savedCardType && (it as? InsuranceCard)?.policyNumber == savedPolicyNumber
                    }.takeIf { it >= 0 } ?: newCards.indexOfFirst { it.type == savedCardType }
                    // -1 means no card of the saved type, so only a found card is emitted.
                    if (position >= 0) {
                        cardPosition.emit(position)
                    }
                }

                // Attributes for the page-view event. With no proof-of-insurance card the map
                // stays empty and the view is still tracked, just without dynamic_content_display.
                val dictionary = mutableMapOf<String, String>()

                if (newCards.any { it.type == CardItem.Type.PROOF_OF_INSURANCE }) {
                    dictionary["dynamic_content_display"] = "proof of insurance"
                }

                // Sent once per successful pass through this block, after the cards and position
                // have been emitted.
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        attributes = dictionary
                    )
                )
            }
        }
    }

    /**
     * Most branches record a click with the screen's page and channel, then hand off to the
     * event's callback or to a helper. BackEvent, PhoneEvent and ViewStartEvent record no click
     * here. MembershipSaveToGoogleWalletEvent records its click later, inside the helper.
     */
    fun onEvent(event: MyCardsEvent) {
        when (event) {
            is MyCardsEvent.ViewStartEvent -> {
                setupDynamicLinkUseCase.resolveDynamicLink(event.activity, LoginRoute.MyCards)
                // The saved state is written before loadCards so that the launched load reads this
                // event's selection rather than an older one.
                savedStateHandle.set(SAVED_STATE_POLICY_NUMBER, event.selectedPolicyNumber)
                savedStateHandle.set(SAVED_STATE_CARD_TYPE, event.selectedCardType)
                loadCards()
            }
            is MyCardsEvent.MembershipDetailsEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_MEMBERSHIP_CARD_MEMBERSHIP_DETAILS
                    )
                )
                event.onMembership()
            }
            is MyCardsEvent.PolicyDetailsEvent -> {
                // Reads the latest value emitted by loadCards. Before the first load it is the
                // value read in the constructor.
                val objectName = when (home3EnabledFlow.value) {
                    true -> ANALYTICS_POI_CARD_POLICY_DETAILS
                    false -> ANALYTICS_INSURANCE_CARD_POLICY_DETAILS
                }
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = objectName
                    )
                )

                event.onInsurance()
            }
            is MyCardsEvent.MembershipSaveToGoogleWalletEvent -> {
                // No click is tracked here. saveMembershipCardToGoogleWallet records the click
                // only after the wallet URL has been built.
                saveMembershipCardToGoogleWallet(event.onGoogleWalletMembership)
            }
            is MyCardsEvent.PoiSaveToGoogleWalletEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_POI_CARD_ADD_TO_PASSBOOK
                    )
                )

                savePoiCardToGoogleWallet(event.policyNumber, event.onGoogleWalletPoi)
            }
            is MyCardsEvent.BackEvent -> {
                event.onBack()
            }
            is MyCardsEvent.MemberServiceEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = event.memberService.analyticsName
                    )
                )

                event.onPhoneNumber(event.memberService.phoneNumber)
            }
            is MyCardsEvent.RsoEvent -> {

                // The branches are checked in order. With the flag off, the older membership label
                // is used whatever the option. With the flag on, ClickToCall gives the call label,
                // and any other option, including null, gives the get label.
                val rsoMessage = when {
                    home3EnabledFlow.value.not() -> ANALYTICS_MEMBERSHIP_CARD_ROADSIDE_ASSISTANCE
                    roadsideAssistanceFlow.value == RsoManager.SelectionOption.ClickToCall -> ANALYTICS_ROADSIDE_CALL
                    else -> ANALYTICS_ROADSIDE_GET
                }

                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = rsoMessage
                    )
                )

                // The click is tracked synchronously before this launch, so it is recorded even if
                // handling the event later fails in the coroutine.
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext(invokingMethodName = "MyCardsEvent.RsoEvent", viewModel = this)
                ) {
                    rsoManager.handleEvent(event.activity)
                }
            }
            is MyCardsEvent.PhoneEvent -> {
                // Forwards the number with no analytics, unlike the claims and questions variants
                // below.
                event.onPhoneNumber(event.phoneNumberData.number)
            }
            is MyCardsEvent.PhoneEventClaims -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_POLICY_CARD_CLAIMS_TAP_TO_CALL
                    )
                )

                event.onPhoneNumber(event.phoneNumberData.number)
            }
            is MyCardsEvent.PhoneEventQuestions -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_POLICY_CARD_POLICY_QUESTIONS_TAP_TO_CALL
                    )
                )

                event.onPhoneNumber(event.phoneNumberData.number)
            }
            is MyCardsEvent.ParkingSpotEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_PARKING_CARD_RESERVE_SPACE
                    )
                )

                // The title comes from a string resource through the application context. URL,
                // web-view mode and authentication come straight from the event's endpoint.
                event.onWebView(
                    WebViewRequest(
                        title = application.getString(StringResIds.parking_spot_title),
                        url = event.endPoint.endPointUrl,
                        isWebView = event.endPoint.isWebView,
                        isAuthenticated = event.endPoint.isProtectedContent,
                        extras = null,
                        isExternal = false
                    )
                )
            }
            is MyCardsEvent.OfficeDepotEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_OFFICE_DEPOT_SHOP_NOW
                    )
                )

                // Unlike the parking request, this one uses a fixed address and an empty title, is
                // never authenticated, and ignores any endpoint data.
                event.onWebView(
                    WebViewRequest(
                        title = "",
                        url = "http://officediscounts.org/aaa-sca/",
                        isWebView = false,
                        isAuthenticated = false,
                        extras = null,
                        isExternal = false
                    )
                )
            }
            is MyCardsEvent.PoiDownloadPdf -> {
                val objectName = when (home3EnabledFlow.value) {
                    true -> ANALYTICS_POI_CARD_DOWNLOAD_POLICY
                    false -> ANALYTICS_INSURANCE_CARD_DOWNLOAD_POLICY
                }
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = objectName
                    )
                )

                // The click has already been tracked, so viewPolicyDetails only opens the policy
                // in its own coroutine.
                viewPolicyDetails(event.insuranceCard)
            }
        }
    }

    /**
     * Steps run in order: resolve the endpoint by key, preferring a local one; fetch the access
     * token; build the wallet URL; track the click; pass the URL to the callback. The onException
     * hook records the failure event, so the failure label stays separate from the success click.
     */
    fun saveMembershipCardToGoogleWallet(
        onGoogleWalletMembership: (String) -> Unit
    ) {
        viewModelScope.launch(
            ExceptionHandlerFactory
                .createContext(
                    invokingMethodName = "saveMembershipCardToGoogleWallet",
                    viewModel = this,
                    onException = {
                        trackAddToPassbookFailure(it)
                    }
                )
        ) {
            tryAction(outstandingRequest = true) {
                val endpoint = getEndpointUseCase(
                    key = GET_ENDPOINT_USE_CASE_TAG_ADD_TO_WALL_URL,
                    returnLocalEndpointIfAny = true
                )!!
                // Null when there is no access token object, and it is passed on as null rather
                // than stopping the request.
                val token = accountManagerHelper.getAccessToken()?.token
                val walletIntentUrl = googleWalletSaveMembershipUseCase(
                    url = endpoint.endPointUrl,
                    token = token
                )

                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        page = ANALYTICS_SCREEN_VALUE,
                        channel = ANALYTICS_SCREEN_SECTION_VALUE,
                        cta = ANALYTICS_MEMBERSHIP_CARD_ADD_TO_PASSBOOK
                    )
                )

                onGoogleWalletMembership(walletIntentUrl)
            }
        }
    }

    /**
     * Called only from the onException hook of saveMembershipCardToGoogleWallet. It sends a fixed
     * error label for the membership wallet failure.
     */
    private fun trackAddToPassbookFailure(it: Throwable) {
        analyticsHelper.trackErrorEvent(
            errorTrackingEvent = AnalyticsEvent(
                page = ANALYTICS_SCREEN_VALUE,
                channel = ANALYTICS_SCREEN_SECTION_VALUE,
                error = ANALYTICS_MEMBERSHIP_CARD_ADD_TO_PASSBOOK_FAILURE
            )
        )
    }

    /**
     * Unlike the membership save, there is no onException hook, so no failure event is tracked.
     * The click is recorded by onEvent before this is called.
     */
    fun savePoiCardToGoogleWallet(
        policyNumber: String,
        onGoogleWalletPoi: (String) -> Unit
    ) {
        viewModelScope.launch(
            ExceptionHandlerFactory
                .createContext(invokingMethodName = "savePoiCardToGoogleWallet", viewModel = this)
        ) {
            tryAction(outstandingRequest = true) {
                val walletIntentUrl = googleWalletSavePoiUseCase.addToWallet(policyNumber)
                onGoogleWalletPoi(walletIntentUrl)
            }
        }
    }

    /**
     * The card's policy number and abilities are wrapped as an AUTO policy, with every other
     * PolicyItem field null. The fixed last argument tags where the request came from.
     */
    fun viewPolicyDetails(insuranceCard: InsuranceCard) {
        viewModelScope.launch(
            ExceptionHandlerFactory
                .createContext(invokingMethodName = "viewPolicyDetails", viewModel = this)
        ) {
            tryAction {
                insurancePolicyTasksFeatureProvider.openPolicyDetails(
                    context = application,
                    policyItem = PolicyItem(
                        policyNumber = insuranceCard.policyNumber!!,
                        policyType = PolicyType.AUTO,
                        abilities = insuranceCard.abilities,
                        subType = null,
                        sourceSystem = null,
                        effectiveDate = null,
                        expirationDate = null,
                        alternatePolicy = null
                    ),
                    "mobileapp_mycards_proofofinsurancepdf"
                )
            }
        }
    }

    /**
     * Read from SavedStateHandle on each access rather than cached, so loadCards sees whatever the
     * latest ViewStartEvent stored. The value is null if nothing was stored under the key.
     */
    val savedCardType
        get() = savedStateHandle.get<CardItem.Type?>(SAVED_STATE_CARD_TYPE)

    val savedPolicyNumber
        get() = savedStateHandle.get<String?>(SAVED_STATE_POLICY_NUMBER)

    /**
     * Read-only view of cardPosition. It starts at 0 and changes only when loadCards finds a card
     * of the saved type.
     */
    val cardPositionFlow: StateFlow<Int?>
        get() = cardPosition
    /**
     * asStateFlow wraps home3Enabled in a new read-only view on each access. All views read the
     * same underlying value.
     */
    val home3EnabledFlow: StateFlow<Boolean>
        get() = home3Enabled.asStateFlow()

    /** The redesigned (Home 3.0) cards screen is shown while the Home 3.0 flag is on. */
    val useRedesignedCards: StateFlow<Boolean>
        get() = home3EnabledFlow

    /**
     * Saved-state keys and analytics labels. Every event in this class uses the same page and
     * channel values.
     */
    companion object {
        private const val SAVED_STATE_POLICY_NUMBER = "SAVED_STATE_POLICY_NUMBER"
        private const val SAVED_STATE_CARD_TYPE = "SAVED_STATE_CARD_TYPE"

        // Analytics
        internal const val ANALYTICS_SCREEN_VALUE = "my cards"
        private const val ANALYTICS_SCREEN_SECTION_VALUE = "home"

        private const val ANALYTICS_MEMBERSHIP_CARD_MEMBERSHIP_DETAILS =
            "membership card membership details"
        private const val ANALYTICS_MEMBERSHIP_CARD_ADD_TO_PASSBOOK =
            "membership add to passbook"
        private const val ANALYTICS_MEMBERSHIP_CARD_ADD_TO_PASSBOOK_FAILURE =
            "failure to add to passbook api failure membership"
        private const val ANALYTICS_MEMBERSHIP_CARD_ROADSIDE_ASSISTANCE =
            "membership card roadside assistance"

        private const val ANALYTICS_POLICY_CARD_CLAIMS_TAP_TO_CALL = "proof of insurance claims tap to call"
        private const val ANALYTICS_POLICY_CARD_POLICY_QUESTIONS_TAP_TO_CALL =
            "proof of insurance policy questions tap to call"

        private const val ANALYTICS_PARKING_CARD_RESERVE_SPACE =
            "parking spot card reserve a space"

        private const val ANALYTICS_OFFICE_DEPOT_SHOP_NOW = "office depot card shop now"

        /**
         * Key passed to getEndpointUseCase to find the wallet endpoint for the membership save.
         */
        private const val GET_ENDPOINT_USE_CASE_TAG_ADD_TO_WALL_URL = "AddToWalletUrl"

        private const val ANALYTICS_POI_CARD_POLICY_DETAILS =
            "proof of insurance my insurance policies"

        private const val ANALYTICS_POI_CARD_DOWNLOAD_POLICY =
            "proof of insurance view proof of insurance as pdf"

        private const val ANALYTICS_INSURANCE_CARD_POLICY_DETAILS = "insurance card my insurance policies"

        private const val ANALYTICS_INSURANCE_CARD_DOWNLOAD_POLICY =
            "view proof of insurance as pdf"

        private const val ANALYTICS_POI_CARD_ADD_TO_PASSBOOK =
            "auto insurance add to passbook"

        private const val ANALYTICS_ROADSIDE_CALL = "membership card call roadside assistance"

        private const val ANALYTICS_ROADSIDE_GET = "membership card get roadside assistance"
    }
}

/**
 * Flag name read once when the view model is built and again on every loadCards call.
 */
internal const val HOME_3_0_FEATURE_FLAG_NAME = "Home 3.0"
