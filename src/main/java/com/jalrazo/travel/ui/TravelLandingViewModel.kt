/*
 * Backs the travel landing screen by exposing one nullable StateFlow per screen section and
 * turning screen events into analytics calls, web view requests or discount navigation. A feature
 * flag is read when the object is built and again on every load. It decides which content endpoint
 * and section set loadLandingContent requests, and which card click tracking event trackCardClick
 * sends. Each section flow stays null until its load emits. Discount taps save DiscountTags
 * locally before running the event's navigation callback, while other card taps build a
 * WebViewRequest2 from card fields.
 */
package com.jalrazo.travel.ui

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import unnamed.ButtonConfig
import unnamed.BaseViewModel
import unnamed.CardCardTrackingEvent
import unnamed.CardClickTrackingEvent
import unnamed.CardModel
import unnamed.ChatbotDrrLauncher
import unnamed.ClickEvent
import unnamed.ClubItemsLoader
import unnamed.DiscountTags
import unnamed.DiscountTagsRepository
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.MenuTrackingEvent
import unnamed.PageTrackingKey
import unnamed.Result2
import unnamed.ScreenInfo
import unnamed.TravelItemsProvider
import unnamed.WebViewRequest2
import unnamed.handleEvent

@HiltViewModel
class TravelLandingViewModel @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
    private val analyticsHelper: AnalyticsTracker,
    private val getTravelButtonConfigsUseCase: TravelItemsProvider,
    private val getAemContentUseCase: AemInfosLoader,
    private val rsoManager: ChatbotDrrLauncher,
    private val getDiscountCategoriesUseCase: ClubItemsLoader,
    private val saveDiscountTagsToLocalUseCase: DiscountTagsRepository,
    private val getFeatureFlagUseCase: FeatureFlagManager,
) : BaseViewModel(ScreenInfo("travel", "home")) {

    /**
     * Holds null until getTravelItems returns; the load that fills it runs in its own coroutine
     * with no exception handler context.
     */
    val _sectionsFlow = MutableStateFlow<List<ButtonConfig>?>(null)
    val travelButtonsState = _sectionsFlow.asStateFlow()

    /**
     * hotDeals is requested under both flag states, but travelResources is requested only when the
     * flag is off. Its flow is still emitted on every load and receives whatever the result holds
     * under that key, which is null if the key is absent.
     */
    val _hotDealsFlow = MutableStateFlow<List<CardModel>?>(null)
    val hotDealsState = _hotDealsFlow.asStateFlow()

    val _travelResourcesFlow = MutableStateFlow<List<CardModel>?>(null)
    val travelResourcesState = _travelResourcesFlow.asStateFlow()

    /**
     * These five sections, through tipsAndArticles, are requested only on the V3 endpoint path,
     * when the flag is on.
     */
    private val _featuredTravelOffersFlow = MutableStateFlow<List<CardModel>?>(null)
    val featuredTravelOffersState = _featuredTravelOffersFlow.asStateFlow()

    private val _featuredDestinationFlow = MutableStateFlow<List<CardModel>?>(null)
    val featuredDestinationState = _featuredDestinationFlow.asStateFlow()

    private val _featuredActivitiesFlow = MutableStateFlow<List<CardModel>?>(null)
    val featuredActivitiesState = _featuredActivitiesFlow.asStateFlow()

    private val _forYourNextTripFlow = MutableStateFlow<List<CardModel>?>(null)
    val forYourNextTripState = _forYourNextTripFlow.asStateFlow()

    private val _dealsAndDiscountsFlow = MutableStateFlow<List<CardModel>?>(null)
    val dealsAndDiscountsState = _dealsAndDiscountsFlow.asStateFlow()

    private val _tipsAndArticlesFlow = MutableStateFlow<List<CardModel>?>(null)
    val tipsAndArticlesState = _tipsAndArticlesFlow.asStateFlow()

    /**
     * Read once at construction so the state has a value before any load; loadLandingContent
     * overwrites it with a fresh read.
     */
    private val _featureFlagEnabled = MutableStateFlow(getFeatureFlagUseCase.isFeatureEnabled("Travel 3.0 Prod c"))
    val featureFlagEnabledState: StateFlow<Boolean>
        get() = _featureFlagEnabled.asStateFlow()


    /**
     * Sends the page view, then starts two independent coroutines with no ordering between them:
     * one for the travel buttons and one for the section content, which runs under the "load"
     * exception handler context.
     */
    fun loadLandingContent() {
        analyticsHelper.trackViewEventObject(PageTrackingKey("travel", "home"))
        viewModelScope.launch {
            _sectionsFlow.emit(getTravelButtonConfigsUseCase.getTravelItems())
        }
        val exceptionHandler = ExceptionHandlerFactory.createContext("load", this)
        viewModelScope.launch(exceptionHandler) {
            // Re-read before the endpoint choice below so that choice, and later trackCardClick
            // calls, use the current flag value.
            _featureFlagEnabled.emit(getFeatureFlagUseCase.isFeatureEnabled("Travel 3.0 Prod c"))
            tryAction {
                // The flag picks both the endpoint name and the positional sectionOne to sectionN
                // parameters. All eight flows are then emitted on every load. If the result is not
                // Result2.Success or its value is null, each flow emits null, which clears any
                // cards loaded earlier.
                val endpoint = if (!featureFlagEnabledState.value) getAemContentUseCase.fetchEndpointInfo(
                    "TravelLandingPageContentURL",
                    mapOf("sectionOne" to "hotDeals", "sectionTwo" to "travelResources")
                )
                else getAemContentUseCase.fetchEndpointInfo(
                    "TravelLandingPageContentUrlV3",
                    mapOf("sectionOne" to "hotDeals",
                        "sectionTwo" to "featuredTravelOffers",
                        "sectionThree" to "featuredDestination",
                        "sectionFour" to "featuredActivities",
                        "sectionFive" to "forYourNextTrip",
                        "sectionSix" to "dealsAndDiscounts",
                        "sectionSeven" to "tipsAndArticles"
                    )
                )
                // Each content section key feeds its own flow
                mapOf(
                    "hotDeals" to _hotDealsFlow,
                    "travelResources" to _travelResourcesFlow,
                    "featuredTravelOffers" to _featuredTravelOffersFlow,
                    "featuredDestination" to _featuredDestinationFlow,
                    "featuredActivities" to _featuredActivitiesFlow,
                    "forYourNextTrip" to _forYourNextTripFlow,
                    "dealsAndDiscounts" to _dealsAndDiscountsFlow,
                    "tipsAndArticles" to _tipsAndArticlesFlow,
                ).forEach { (section, flow) ->
                    val cards = ((endpoint as? Result2.Success)?.value as Map<*, *>?)?.get(section) as List<CardModel>?
                    flow.emit(cards)
                }
            }
        }
    }

    /**
     * Dispatches each UiEvent subtype; every branch that opens something also records an analytics
     * event first.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ViewStartEvent -> loadLandingContent()
            is UiEvent.RsoEvent -> {
                // Tracked synchronously, before the coroutine starts, so the click is recorded
                // even if handleEvent fails.
                analyticsHelper.trackEventObject(ClickEvent("travel","home", "nav roadside assistance"))
                viewModelScope.launch(ExceptionHandlerFactory.createContext("TravelLandingEvent.RsoEvent", this)) {
                    rsoManager.handleEvent(event.activity)
                }
            }

            is UiEvent.TravelCategoryEvent -> {
                analyticsHelper.trackEventObject(MenuTrackingEvent("travel", "home", event.buttonConfig.id))
                // The menu event is already tracked; if getEndpoint returns null, no web view
                // request is made and nothing else happens.
                getEndpointUseCase.getEndpoint(event.buttonConfig.endpointName, false)?.let { endpoint ->
                    event.onWebView(
                        WebViewRequest2(
                            title = event.buttonConfig.title,
                            url = endpoint.endPointUrl,
                            isFallbackUrl = endpoint.isWebView,
                            isProtectedContent = endpoint.isProtectedContent,
                            extras = null,
                            isExternal = false
                        )
                    )
                }
            }

            is UiEvent.FeaturedOfferEvent -> openCardWebView(event.cardInfo, event.index, event.onWebView)
            is UiEvent.FeaturedDestinationsEvent -> openCardWebView(event.cardInfo, event.index, event.onWebView)
            is UiEvent.FeaturedActivitiesEvent -> openCardWebView(event.cardInfo, event.index, event.onWebView)
            is UiEvent.HotDealsEvent -> openCardWebView(event.cardInfo, onWebView = event.onWebView)
            is UiEvent.TravelResourcesEvent -> openCardWebView(event.cardInfo, onWebView = event.onWebView)
            is UiEvent.ForYourNextTripEvent -> openCardWebView(event.cardInfo, onWebView = event.onWebView)
            is UiEvent.TipsAndArticlesEvent -> openCardWebView(event.cardInfo, event.index, event.onWebView)
            is UiEvent.DealsAndDiscountsEvent -> {
                // count is checked first, so a card with both count and order set goes to offer
                // details with its count, not to offers by partner. A card with neither opens as a
                // web view.
                when {
                    event.cardInfo.count != null -> {
                        // No index is passed, so under the flag the tracking label is the bare
                        // title, with no "_order" suffix.
                        trackCardClick(event.cardInfo, )
                        event.cardInfo.let { card ->
                            launchDiscountNavigation(DiscountTags(card.order, offerId = card.count)) {
                                // The branch condition has already checked that count is non-null;
                                // this callback runs only after the tags are saved.
                                event.onDiscountOfferDetails(card.count!!)
                            }
                        }
                    }
                    // Reached only when count is null, so the saved DiscountTags carries the order
                    // with a null offerId.
                    event.cardInfo.order != null -> {
                        trackCardClick(event.cardInfo, )
                        event.cardInfo.let { card ->
                            launchDiscountNavigation(DiscountTags(card.order, offerId = card.count)) {
                                event.onDiscountOffersByPartner(card.order!!)
                            }
                        }
                    }
                    else -> openCardWebView(event.cardInfo, onWebView = event.onWebView)
                }
            }

            is UiEvent.SeeAllDiscountsEvent ->{
                viewModelScope.launch {
                    // Tracking, the club load and the navigation all run inside tryAction with
                    // outstandingRequest set, so a failing loadSortedClubs skips navigation.
                    tryAction(outstandingRequest = true) {
                        val clickEvent = ClickEvent("travel", "home", event.sectionTitle.lowercase() + "_see all discounts")
                        analyticsHelper.trackEventObject(clickEvent)
                        val categories = getDiscountCategoriesUseCase.loadSortedClubs()
                        // The same id "7" is later passed to onDiscountOffersByCategory. If no
                        // category matches, categoryName is null but navigation still proceeds.
                        val travelCategory = categories.find { category -> category.id == "7" }
                        val discountTags = DiscountTags(categoryName = travelCategory?.name)
                        // launchDiscountNavigation starts its own coroutine, so this tryAction
                        // block returns before the tags are saved.
                        launchDiscountNavigation(discountTags){
                            event.onDiscountOffersByCategory("7")
                        }
                    }
                }
            }
        }
    }

    /**
     * onComplete runs only after saveDiscountTags returns, and not at all if saving throws,
     * because the exception goes to the "navigateToDiscounts" handler context.
     */
    private fun launchDiscountNavigation(discountTags: DiscountTags, onComplete: () -> Unit) {
        viewModelScope.launch(ExceptionHandlerFactory.createContext("navigateToDiscounts", this)) {
            saveDiscountTagsToLocalUseCase.saveDiscountTags(discountTags)
            onComplete()
        }
    }

    /**
     * Maps card fields onto the request: title uses badge and falls back to title, url is
     * buttonText or an empty string, isFallbackUrl comes from dismissible, and isProtectedContent
     * comes from highlighted. The click is tracked before onWebView is called.
     */
    fun openCardWebView(cardInfo: CardModel, index: Int? = null, onWebView: (WebViewRequest2) -> Unit) {
        trackCardClick(cardInfo, index)
        onWebView(
            WebViewRequest2(
                title = cardInfo.badge ?: cardInfo.title,
                url = cardInfo.buttonText ?: "",
                isFallbackUrl = cardInfo.dismissible,
                isProtectedContent = cardInfo.highlighted,
                extras = null,
                isExternal = false
            )
        )
    }

    /**
     * With the flag on, the label appends the 1-based position, so title "Paris" with index 0
     * gives "Paris_order 1", and a null index gives "Paris". With the flag off,
     * CardCardTrackingEvent gets the plain title and the index is ignored. A null imageUrl is sent
     * as an empty string.
     */
    fun trackCardClick(card: CardModel, index: Int? = null) {
        val clickEvent = if(featureFlagEnabledState.value)
            CardClickTrackingEvent("travel", "home", card.imageUrl ?: "",
                "${card.title}${index?.let { "_order ${it + 1}" } ?: ""}")
        else
            CardCardTrackingEvent("travel", "home", card.imageUrl ?: "", card.title)
        analyticsHelper.trackEventObject(clickEvent)
    }

}
