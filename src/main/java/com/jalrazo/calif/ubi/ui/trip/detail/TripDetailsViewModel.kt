/*
 * Loads one trip by the id held in saved state and shows it as a summary and as a route whose
 * events are filtered by one selected event type. It also lets the user pick a new mode for the
 * trip and saves that choice. The trip manager's details flow is shared once through
 * tripDetailsFlow, then mapped to a TripItem and combined with eventTypeState into a TripRoute.
 * That combine step also records originalTripType and seeds tripTypeState, so saveCorrection
 * relies on filteredTripEvents having been collected with a loaded trip. onEvent receives every UI
 * action and sends it to filtering, the correction sheet, FAQ loading or analytics.
 */
package com.jalrazo.calif.ubi.ui.trip.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import com.dratetec.mobilesdk.ubi.api.trip.model.operatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.transitMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AemInfoGroups
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.BaseViewModelEvent
import unnamed.ClickEvent
import unnamed.ExceptionHandlerFactory as CoroutineNameProvider
import unnamed.EndpointAemResolver
import unnamed.GetEndpointUseCase
import unnamed.ScreenInfo
import unnamed.StringUtils
import unnamed.PageTrackingKey as TrackingViewEvent
import unnamed.FaqItem
import unnamed.TripCorrectionType
import unnamed.TripItem
import unnamed.TripRoute
import unnamed.UbiManager
import unnamed.WebViewRequest2
import unnamed.removePunctuation

@HiltViewModel
class TripDetailsViewModel @Inject constructor(
    private val ubiManager: UbiManager,
    private val analyticsHelper: AnalyticsHelper,
    private val getFaqContentUseCase: EndpointAemResolver,
    private val getEndpointUseCase: GetEndpointUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(ScreenInfo("onboard", "trip details")) {
    /**
     * The screen must be opened with this saved-state argument; the non-null assertion throws
     * during construction if it is absent.
     */
    val tripId: String = savedStateHandle.get<String>("SAVED_STATE_TRIP_ID")!!
    /**
     * Set only inside the filteredTripEvents combine, and reset each time that combine runs with a
     * non-null trip; saveCorrection compares the user's pick against it.
     */
    lateinit var originalTripType: TripCorrectionType

    companion object

    /**
     * Null until the trip manager emits a trip; both public trip flows derive from this one shared
     * upstream.
     */
    private val tripDetailsFlow: StateFlow<Trip?>
    val tripSummaryFlow: StateFlow<TripItem?>
    /**
     * Holds at most one selected event type; null means no type is selected.
     */
    val eventTypeState = MutableStateFlow<TripEventType?>(null)
    val filteredTripEvents: Flow<TripRoute?>

    /* Used by correction */
    val tripTypeState = MutableStateFlow<TripCorrectionType?>(null)

    /**
     * Starts empty and is replaced each time loadFaqs finishes.
     */
    private val _faqSections: MutableStateFlow<List<FaqItem>> = MutableStateFlow(emptyList())
    val faqSections: StateFlow<List<FaqItem>>
        get() = _faqSections

    /**
     * Analytics titles for each trip correction type
     */
    private val tripCorrectionEventMap = hashMapOf(
        TripCorrectionType.I_WAS_THE_DRIVER to "trip edit i was the driver",
        TripCorrectionType.I_WAS_A_PASSENGER to "trip edit i was a passenger",
        TripCorrectionType.NOT_A_CAR to "trip edit this was not a car"
    )

    init {
        // The non-null assertion means tripManager must exist when the view model is created. The
        // flow is taken before the refresh starts so the refreshed details reach it.
        val tripFlow = ubiManager.tripManager!!.tripDetails(tripId)
        // The refresh runs on its own coroutine; its result is expected to come back through
        // tripFlow rather than being used here.
        viewModelScope.launch(context = CoroutineNameProvider.createContext("tripDetails", this)) {
            ubiManager.tripManager?.refreshTripDetails(tripId = tripId)
        }
        // WhileSubscribed starts collecting the trip only while a collector is active and keeps
        // null as the value until the first trip arrives.
        tripDetailsFlow = tripFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )
        tripSummaryFlow = tripDetailsFlow.map { trip -> trip?.let { TripItem(it) } }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null
        )
        // Recomputes whenever either the trip or the filter changes. With no filter, the predicate
        // matches nothing, so only the route is shown. For example, filter X over events of types
        // X, Y, X keeps two events.
        filteredTripEvents = tripDetailsFlow.combine(eventTypeState) { trip, eventFilter ->
            trip ?: return@combine null // early return on null

            // Remember the loaded trip's classification as the starting correction
            originalTripType = classifyTripType(trip)
            // Because this runs on every recomputation, toggling the event filter also resets
            // tripTypeState to the loaded classification.
            tripTypeState.emit(originalTripType)
            val tripEvents = trip.tripEvents.filter { eventFilter != null && eventFilter == it.type }
            TripRoute(tripEvents, trip.route)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            null,
        )
    }

    /**
     * Called on every ViewStartEvent. A missing "sectionOne" group publishes an empty list instead
     * of keeping the old one.
     */
    fun loadFaqs() {
        viewModelScope.launch(context = CoroutineNameProvider.createContext("loadFaqs")) {
            val paragraph = getFaqContentUseCase.fetchAemInfos(
                "UbiTripDetailsFaqURL",
                emptyMap()
            )
            val sections = paragraph.groups["sectionOne"]
            _faqSections.emit(sections ?: emptyList())
        }
    }

    /**
     * Map and returned Modes
     */
    fun mapCorrectionToModes(
        tripCorrectionType: TripCorrectionType?
    ): Pair<TransitMode, OperatorMode> {
        // NOT_A_CAR and null both fall to the else branch and map to OTHER with UNKNOWN. The two
        // car cases reverse classifyTripType.
        return when (tripCorrectionType) {
            TripCorrectionType.I_WAS_THE_DRIVER -> {
                TransitMode.CAR to OperatorMode.DRIVER
            }

            TripCorrectionType.I_WAS_A_PASSENGER -> {
                TransitMode.CAR to OperatorMode.PASSENGER
            }

            else -> TransitMode.OTHER to OperatorMode.UNKNOWN
        }
    }

    /**
     * Determines the correction type based on the transit and operator modes of the given trip.
     */
    fun classifyTripType(trip: Trip): TripCorrectionType {
        // Any car trip whose operator is not DRIVER, including an unknown operator, is classified
        // as a passenger trip. Any non-car mode becomes NOT_A_CAR.
        return when {
            trip.transitMode == TransitMode.CAR -> {
                if (trip.operatorMode == OperatorMode.DRIVER) {
                    TripCorrectionType.I_WAS_THE_DRIVER
                } else {
                    TripCorrectionType.I_WAS_A_PASSENGER
                }
            }

            else -> TripCorrectionType.NOT_A_CAR
        }
    }

    fun onEvent(uiEvent: TripDetailEvent) {
        when (uiEvent) {
            is TripDetailEvent.EventTypeFilterEvent -> {
                toggleEventType(uiEvent.tripEventType)
            }

            is TripDetailEvent.TripCorrectionShowEvent -> {
                // The base view model handles showing the correction sheet; this class adds no
                // state of its own here.
                handleUiEvent(BaseViewModelEvent.ShowVisible)
            }

            is TripDetailEvent.TripCorrectionTypeUpdateEvent -> {
                viewModelScope.launch {
                    tripTypeState.emit(uiEvent.tripCorrectionType)
                }
            }

            is TripDetailEvent.TripCorrectionDismissEvent -> {
                // saveCorrection only launches a coroutine, so the sheet is hidden before the save
                // finishes.
                if (uiEvent.shouldSave) {
                    saveCorrection()
                }
                handleUiEvent(BaseViewModelEvent.HideVisible)
            }


            is TripDetailEvent.FaqExpandedEvent -> {
                // The click label is the question after removePunctuation, with "faq " added in
                // front, all lowercased.
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        channel = "onboard",
                        page = "trip details",
                        cta = "faq ${uiEvent.question.removePunctuation()}".lowercase(),
                        flow = "main"
                    )
                )
            }

            is TripDetailEvent.ViewStartEvent -> {
                analyticsHelper.trackViewEventObject(
                    trackingViewEvent = TrackingViewEvent(
                        channel = "onboard",
                        page = "trip details",
                        segment = "main",
                    )
                )
                // FAQs are reloaded on each view start, so returning to the screen fetches them
                // again.
                loadFaqs()
            }

            is TripDetailEvent.ViewAllFaqsEvent -> {
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        channel = "onboard",
                        page = "trip details",
                        cta = "faq view all",
                        flow = "main"
                    )
                )
                // When no endpoint is returned for this key, the run block is skipped and no web
                // view is requested. Otherwise the endpoint URL gets an "area" query parameter.
                val endpoint = getEndpointUseCase.getEndpoint("UbiViewMoreFaqURL", true)
                endpoint?.run {
                    uiEvent.onWebView(
                        WebViewRequest2(
                            this.description,
                            StringUtils.appendQueryParameters(
                                this.endPointUrl,
                                mapOf("area" to "mobileapp_onboard_main_tripdetails")
                            ),
                            isWebView = this.isWebView,
                            isProtectedContent = this.isProtectedContent,
                            headers = null,
                            openExternally = false
                        )
                    )
                }

            }
        }
    }

    fun saveCorrection() {
        // A pick equal to the loaded classification sends neither the analytics event nor the
        // correction. The tracked label comes from tripCorrectionEventMap, keyed by the picked
        // type.
        viewModelScope.launch(context = CoroutineNameProvider.createContext("saveCorrection", this)) {
            // Only save if the correction is different from the original!
            if (tripTypeState.value != originalTripType) {
                // an Analytics event with corrected value and page and element title, if changed
                val eventName = tripCorrectionEventMap[tripTypeState.value]!!
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        channel = "onboard",
                        page = "trip details",
                        cta = eventName,
                        flow = "main"
                    )
                )
                // Turns the picked type back into the transit and operator modes that the trip
                // manager expects.
                val (transitMode, operatorMode) = mapCorrectionToModes(tripTypeState.value)
                ubiManager.tripManager?.correctTripMode(
                    tripId = tripId,
                    transitMode = transitMode,
                    operatorMode = operatorMode
                )
            }
        }
    }

    /**
     * Selecting the current type clears it. For example, with X selected, toggling X gives null
     * and toggling Y gives Y.
     */
    fun toggleEventType(type: TripEventType) {
        viewModelScope.launch {
            if (eventTypeState.value == type) {
                eventTypeState.emit(null)
            } else {
                eventTypeState.emit(type)
            }
        }
    }
}
