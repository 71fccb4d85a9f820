/*
 * Manages the correction of a single trip's transport mode on the trip details screen. A LoadTrip
 * event stores the trip id, then classifies each trip-details emission into a correction type that
 * becomes both the baseline and the current selection. TypeSelected events change only the
 * selection. SaveCorrection compares the selection with the baseline and, when they differ, logs a
 * click event and sends the matching transit and operator modes for the stored id. LoadTrip must
 * therefore come before a save has any effect.
 */
package com.jalrazo.calif.ubi.ui.trip.correction

import androidx.lifecycle.viewModelScope
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.operatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.transitMode
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.ClickEvent
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.CoroutineContextProvider
import unnamed.ScreenInfo
import unnamed.TripCorrectionState
import unnamed.TripCorrectionType
import unnamed.UbiManager

internal class TripCorrectionViewModel @Inject constructor(
    private val ubiManager: UbiManager,
    private val analyticsHelper: AnalyticsHelper
) : BaseViewModel(
    screenInfo = ScreenInfo(
        channel = "onboard",
        page = "trip details"
    )
) {
    private val tripIdFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Baseline type of the loaded trip; written only inside loadTrip's collector.
     */
    lateinit var originalTripType: TripCorrectionType
    val tripTypeFlow: MutableStateFlow<TripCorrectionType?> = MutableStateFlow(null)

    private val typeLabels = hashMapOf(
        TripCorrectionType.I_WAS_THE_DRIVER to "trip edit i was the driver",
        TripCorrectionType.I_WAS_A_PASSENGER to "trip edit i was a passenger",
        TripCorrectionType.NOT_A_CAR to "trip edit this was not a car"
    )

    /**
     * Rule order matters: a CAR trip with any operator mode other than DRIVER, such as UNKNOWN,
     * becomes I_WAS_A_PASSENGER, and every non-car transit mode becomes NOT_A_CAR.
     */
    fun classifyTrip(trip: Trip) =
        when {
            trip.transitMode == TransitMode.CAR && trip.operatorMode == OperatorMode.DRIVER ->
                TripCorrectionType.I_WAS_THE_DRIVER
            trip.transitMode == TransitMode.CAR ->
                TripCorrectionType.I_WAS_A_PASSENGER
            else -> TripCorrectionType.NOT_A_CAR
        }

    fun loadTrip(tripId: String) {
        viewModelScope.launch {
            // The id is stored before collection starts, so it is already set by the time a
            // baseline exists.
            tripIdFlow.emit(tripId)
            // When tripManager is null, nothing is collected and no baseline is ever set.
            ubiManager.tripManager?.tripDetails(tripId)
                ?.filterNotNull()?.map { classifyTrip(it) }
                ?.collect {
                    // Every emission resets both the baseline and the current selection to the
                    // classified type. saveCorrection submits nothing until at least one emission
                    // has set originalTripType.
                    originalTripType = it
                    tripTypeFlow.emit(it)
                }
        }
    }

    /**
     * Maps a type back to modes for submission: null or NOT_A_CAR gives OTHER with UNKNOWN. A CAR
     * trip loaded with an UNKNOWN operator and left unchanged is never resent, because it equals
     * its baseline.
     */
    fun mapToModes(type: TripCorrectionType?): Pair<TransitMode, OperatorMode> =
        when (type) {
            TripCorrectionType.I_WAS_THE_DRIVER -> TransitMode.CAR to OperatorMode.DRIVER
            TripCorrectionType.I_WAS_A_PASSENGER -> TransitMode.CAR to OperatorMode.PASSENGER
            else -> TransitMode.OTHER to OperatorMode.UNKNOWN
        }

    fun saveCorrection() {
        viewModelScope.launch(CoroutineContextProvider.create("saveCorrection")) {
            // Only report and submit a correction when the selection differs from the loaded trip type
            if (::originalTripType.isInitialized && tripTypeFlow.value != originalTripType) {
                // Label for the analytics event, keyed by the current selection.
                val label = typeLabels[tripTypeFlow.value]!!
                analyticsHelper.trackEventObject(ClickEvent("onboard", "trip details", label, "main"))
                val (transitMode, operatorMode) = mapToModes(tripTypeFlow.value)
                // Modes come from the selection. The id read here was stored by loadTrip before
                // the baseline was set.
                ubiManager.tripManager?.correctTripMode(
                    tripId = tripIdFlow.value!!,
                    transitMode = transitMode,
                    operatorMode = operatorMode
                )
            }
            // Runs after every save attempt, whether or not anything was submitted.
            resetState()
        }
    }

    /** Where the correction stands: Initial until the member picks a type and saves. */
    val state: MutableStateFlow<TripCorrectionState> = MutableStateFlow(TripCorrectionState.Initial())

    fun setState(newState: TripCorrectionState) {
        state.value = newState
    }

    fun resetState() = setState(TripCorrectionState.Initial())

    fun handleEvent(event: TripCorrectionEvent) {
        when (event) {
            TripCorrectionEvent.Reset -> resetState()
            TripCorrectionEvent.SaveCorrection -> saveCorrection()
            is TripCorrectionEvent.TypeSelected -> viewModelScope.launch {
                tripTypeFlow.emit(event.type)
            }
            is TripCorrectionEvent.LoadTrip -> loadTrip(event.tripId)
        }
    }
}
