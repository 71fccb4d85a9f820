package com.jalrazo.calif.insurance.ui.policy.home

/** The home policy screen and view model name the events declared as [HomeEvent] this way. */
typealias HomePolicyEvent = HomeEvent
