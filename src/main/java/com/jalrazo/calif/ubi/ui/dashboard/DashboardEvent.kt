/*
 * Defines the events the dashboard screen raises. The trip and FAQ events carry callbacks, so
 * opening trip details or a web view is left to whoever sends the event.
 */
package com.jalrazo.calif.ubi.ui.dashboard

import unnamed.WebViewRequest

sealed class DashboardEvent {
    data object ViewStartEvent : DashboardEvent() {
        override fun toString(): String = "ViewStartEvent"
    }

    data object OnTripListRefreshEvent : DashboardEvent() {
        override fun toString(): String = "OnTripListRefreshEvent"
    }

    data class OnTripItemEvent(
        val tripId: String,
        val onTripDetails: (String) -> Unit
    ) : DashboardEvent()

    data class OnViewAllFaqsEvent(val onWebView: (WebViewRequest) -> Unit) : DashboardEvent()

    data class OnFaqExpandedEvent(val question: String) : DashboardEvent()
}
