package com.jalrazo.calif.discount.ui.locations

/** The locations screen and graph name its events DiscountLocationsEvent; they are the [LocationsEvent]s. */
typealias DiscountLocationsEvent = LocationsEvent
