/*
 * Sealed set of checkout retry events; the data-class variants carry the callbacks, such as paying
 * the bill or dialing a number, that the handler runs.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

sealed class CheckoutRetryEvent {
    data class RetryEvent(
        val onPayBill: () -> Unit,
        val onAddNewPaymentMethodType: () -> Unit
    ) : CheckoutRetryEvent()

    data object PayBillViewStartEvent : CheckoutRetryEvent()

    data class PayBillBackEvent(val onPayBill: () -> Unit) : CheckoutRetryEvent()
    data class CallAgentEvent(val onPhoneNumber: (String) -> Unit) : CheckoutRetryEvent()
}
