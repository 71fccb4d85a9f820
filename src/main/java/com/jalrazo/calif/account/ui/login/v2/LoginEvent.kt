/*
 * Defines the closed set of inputs that the one-time PIN request screen sends to its view model.
 * The terms and back events carry the caller's web-view or back callback along with them.
 */
package com.jalrazo.calif.account.ui.login.v2

import unnamed.AceDropDownMenuItem
import unnamed.DeliveryMethod

/**
 * Events sent from the one-time PIN request screen to [RequestOneTimePinViewModel].
 */
sealed class LoginEvent {
    data object ViewStartEvent: LoginEvent()
    data class TermsAndConditionsEvent(val onWebView: (WebOption) -> Unit): LoginEvent()
    data class PhoneNumberChangedEvent(val value: AceDropDownMenuItem): LoginEvent()
    data class DeliveryMethodChangedEvent(val value: DeliveryMethod): LoginEvent()
    data class BackEvent(val onBack: () -> Unit): LoginEvent()
    data object SendCodeEvent: LoginEvent()
}
