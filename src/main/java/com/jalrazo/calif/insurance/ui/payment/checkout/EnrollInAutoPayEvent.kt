package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.WebViewRequest2

/**
 * What the autopay enrolment screen asks of EnrollInAutoPayViewModel.onEvent. Yes and No enrol or
 * withdraw and then continue to the bill with onPayBill.
 */
sealed class EnrollInAutoPayEvent {
    data object ViewStartEvent : EnrollInAutoPayEvent()

    data class BackEvent(val onBack: () -> Unit) : EnrollInAutoPayEvent()

    data class TermsAndConditionsEvent(val onWebView: (WebViewRequest2) -> Unit) : EnrollInAutoPayEvent()

    data class YesEvent(val onPayBill: () -> Unit) : EnrollInAutoPayEvent()

    data class NoEvent(val onPayBill: () -> Unit) : EnrollInAutoPayEvent()
}
