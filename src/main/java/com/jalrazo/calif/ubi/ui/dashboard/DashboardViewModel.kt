/*
 * Drives the dashboard screen: UI events arrive through onEvent, which records analytics and
 * starts loading work, and the results leave as flows the screen collects. refresh fetches home
 * cards and refreshes the trip list in parallel, and loadingState brackets that work. The first
 * LoginSuccessEvent card among the home cards goes into scoreState, and both score flows are
 * derived from it. loadFaqs fills the FAQ section list on its own. The view start event triggers
 * both loads, so the flows keep their initial values until that event or a refresh arrives.
 */
package com.jalrazo.calif.ubi.ui.dashboard

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.FaqItem as BaseAemInfo
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.EndpointAemResolver
import unnamed.ExceptionHandlerFactory
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsRepository
import unnamed.LoginSuccessEvent
import unnamed.PageTrackingKey
import unnamed.ScreenInfo
import unnamed.removePunctuation
import unnamed.StringUtils
import unnamed.TripItem
import unnamed.UbiManager
import unnamed.UbiScoreMapper
import unnamed.WebViewRequest2

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val ubiManager: UbiManager,
    private val analyticsHelper: AnalyticsTracker,
    private val getFaqContentUseCase: EndpointAemResolver,
    private val getEndpointUseCase: GetEndpointUseCase,
    ubiScoreMapper: UbiScoreMapper,
    private val getHomeCardsUseCase: HomeCardsRepository
) : BaseViewModel(
    ScreenInfo(
        "onboard",
        "dashboard",
    )
) {

    /**
     * Holds the card found by the latest refresh, and stays null until then or when no card of
     * that type is present.
     */
    private val scoreState = MutableStateFlow<LoginSuccessEvent?>(null)
    /**
     * Emits null both before any card arrives and when score() returns null; the upstream is
     * collected only while there are subscribers.
     */
    val scoreFlow = scoreState.map { it?.score() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Computed once at construction from a null input, then used below as both the fallback and
     * the initial value.
     */
    private val defaultScore = ubiScoreMapper.mapScore(null)

    /**
     * Unlike scoreFlow, this flow never exposes null: a missing card or a null mappedScore falls
     * back to defaultScore.
     */
    val scoreFlowWithDefault = scoreState
        .map { it?.mappedScore() ?: defaultScore }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), defaultScore)

    private val loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loadingState

    /**
     * Evaluated once at construction. If the trip manager is absent then, this stays null for the
     * view model's lifetime, even if a later refresh finds one. Each emitted list is wrapped item
     * by item into TripItem.
     */
    val tripListFlow: Flow<List<TripItem>>? =
        ubiManager.getTripManager()?.getTripList()?.map { trips -> trips.map { TripItem(it) } }

    private val faqSectionsState = MutableStateFlow<List<BaseAemInfo>>(emptyList())
    val faqSectionsFlow = faqSectionsState.asStateFlow()

    fun loadFaqs() {
        // Failures go to the handler tagged "loadFaqs", so faqSectionsState keeps its previous
        // value on error.
        viewModelScope.launch(ExceptionHandlerFactory.create("loadFaqs", this)) {
            val cmsInfo = getFaqContentUseCase
                .fetchAemInfos("UbiDashboardFaqURL", emptyMap())
            // Only the "sectionOne" group is shown, and a missing group gives an empty list rather
            // than an error.
            val sections = cmsInfo.groups["sectionOne"]
                ?: emptyList()
            faqSectionsState.emit(sections)
        }
    }

    fun onEvent(event: DashboardEvent) {
        when (event) {
            is DashboardEvent.ViewStartEvent -> {
                analyticsHelper.trackViewEventObject(
                    trackingViewEvent = PageTrackingKey(
                        channel = "onboard",
                        page = "dashboard",
                        segment = "main"
                    )
                )
                // Each load launches its own coroutine, so the two run concurrently and this
                // branch returns at once.
                loadFaqs()
                refresh()
            }

            is DashboardEvent.OnTripItemEvent -> {
                // Navigation is left to the callback carried by the event.
                event.onTripDetails(event.tripId)
            }

            is DashboardEvent.OnTripListRefreshEvent -> {
                refresh()
            }

            is DashboardEvent.OnFaqExpandedEvent -> {
                // Normalizes the question so the tracked cta reads "faq " followed by the
                // question, with its punctuation removed and in lower case.
                val sanitizedQuestion =
                    event.question.removePunctuation().lowercase()
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "onboard",
                        page = "dashboard",
                        cta = "faq $sanitizedQuestion",
                        subChannel = "main",
                    )
                )
            }

            is DashboardEvent.OnViewAllFaqsEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "onboard",
                        page = "dashboard",
                        cta = "faq view all",
                        subChannel = "main",
                    )
                )
                // When no endpoint comes back for the key, nothing opens, although the click has
                // already been tracked. Otherwise the endpoint URL gets an area query parameter
                // naming this screen.
                getEndpointUseCase.getEndpoint(
                    "UbiViewMoreFaqURL",
                    true
                )?.let { endpoint ->
                    event.onWebView(
                        WebViewRequest2(
                            title = endpoint.description,
                            url = StringUtils.appendQueryParameters(
                                endpoint.endPointUrl,
                                mapOf("area" to "mobileapp_onboard_main_dashboard")
                            ),
                            isWebView = endpoint.isWebView,
                            isProtectedContent = endpoint.isProtectedContent,
                            headers = null,
                            isExternal = false
                        )
                    )
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch(ExceptionHandlerFactory.create("refresh", this)) {
            try {
                // Set before the parallel work starts, so observers see loading until both parts
                // finish.
                loadingState.emit(true)
                // Waits for both child jobs. If one throws, the other is cancelled, and the
                // exception reaches the handler after finally has cleared the loading flag.
                awaitAll(
                    async {
                        val homeCardsInfo = getHomeCardsUseCase.fetchHomeCards()
                        // The filter ensures any match has this type. With no match, null is
                        // emitted, which clears any previous score.
                        val card = homeCardsInfo.homeCards
                            .firstOrNull { it is LoginSuccessEvent } as LoginSuccessEvent?
                        scoreState.emit(card)
                    },
                    async {
                        // Without a trip manager, this child completes at once and does not fail.
                        ubiManager.getTripManager()?.refreshTripList()
                    }
                )
            } finally {
                // The loading flag is cleared on success and on failure alike
                loadingState.emit(false)
            }
        }
    }
}
