/*
 * Wraps a TravelLandingViewModel as a (UiEvent) -> Unit value whose invoke forwards each event to
 * onEvent on the view model passed at construction.
 */
package com.jalrazo.travel.ui

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to TravelLandingViewModel.onEvent
class TravelLandingEventRef(receiver: TravelLandingViewModel) : FunctionReferenceImpl(
    1,
    receiver,
    TravelLandingViewModel::class.java,
    "onEvent",
    "onEvent(Lcom/jalrazo/travel/ui/TravelLandingEvent;)V",
    0,
),
    (UiEvent) -> Unit {
    override fun invoke(p1: UiEvent) {
        (this.receiver as TravelLandingViewModel).onEvent(p1)
    }
}
