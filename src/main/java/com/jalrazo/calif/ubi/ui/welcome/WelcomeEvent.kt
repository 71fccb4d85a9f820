/*
 * Defines the events the welcome screen sends to UbiWelcomeViewModel.onEvent. The variants that
 * carry lambdas let the view model hand navigation and web-view requests back to the screen.
 */
package com.jalrazo.calif.ubi.ui.welcome

import unnamed.WebViewRequest2

sealed class WelcomeEvent {
    data object ViewStartEvent: WelcomeEvent()
    data class GetStartedEvent(val onGetStarted: () -> Unit): WelcomeEvent()
    data class TermsOfUseEvent(val onWebView: (WebViewRequest2) -> Unit): WelcomeEvent()
    data class PrivacyPolicyEvent(val onWebView: (WebViewRequest2) -> Unit): WelcomeEvent()
    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?): WelcomeEvent()

}
