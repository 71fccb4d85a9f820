/*
 * Defines the closed set of inputs a trip detail screen can send; because the class is sealed, a
 * when over it is checked for exhaustiveness.
 */
package com.jalrazo.calif.ubi.ui.trip.detail

import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import unnamed.TripCorrectionType

sealed class TripDetailEvent {
    data object ViewStartEvent : TripDetailEvent()
    data class EventTypeFilterEvent(val tripEventType: TripEventType) : TripDetailEvent()
    data class FaqExpandedEvent(val question: String) : TripDetailEvent()
    /**
     * Equality of this data class compares the function value, so two events holding different
     * lambda objects are not equal.
     */
    data class ViewAllFaqsEvent(val onWebView: (Any) -> Unit) : TripDetailEvent()

    data object TripCorrectionShowEvent : TripDetailEvent()
    data class TripCorrectionTypeUpdateEvent(val tripCorrectionType: TripCorrectionType) : TripDetailEvent()
    data class TripCorrectionDismissEvent(val shouldSave: Boolean) : TripDetailEvent()
}
