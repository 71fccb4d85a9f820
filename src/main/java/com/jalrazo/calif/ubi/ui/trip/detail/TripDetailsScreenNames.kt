package com.jalrazo.calif.ubi.ui.trip.detail

/* The trip details view model's flows under the names the trip details screen reads them by. */
val TripDetailsViewModel.tripDetails get() = filteredTripEvents
val TripDetailsViewModel.trip get() = tripSummaryFlow
val TripDetailsViewModel.eventType get() = eventTypeState
val TripDetailsViewModel.faqList get() = faqSections
val TripDetailsViewModel.tripCorrectionType get() = tripTypeState
