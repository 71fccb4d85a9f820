package com.jalrazo.calif.ubi.ui.trip.detail

/** The trip details screen and view model name their events TripDetailsEvent; they are the [TripDetailEvent]s. */
typealias TripDetailsEvent = TripDetailEvent
