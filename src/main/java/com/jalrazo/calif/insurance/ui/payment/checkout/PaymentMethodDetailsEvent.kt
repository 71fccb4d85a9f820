/*
 * Defines the events the payment method details screen emits. Navigation-style events carry the
 * caller's callback (onBack, onScanCard, onPayBill) instead of a destination, so the receiver
 * decides whether and when to invoke it.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

sealed class PaymentMethodDetailsEvent {
    data object ViewStartEvent: PaymentMethodDetailsEvent()
    data class BackEvent(
        val onBack: () -> Unit,
    ) : PaymentMethodDetailsEvent()
    data class ScanCardEvent(
        val onScanCard: () -> Unit,
    ) : PaymentMethodDetailsEvent()
    data class SubmitRequestEvent(
        val onPayBill: () -> Unit,
    ) : PaymentMethodDetailsEvent()
    data object DismissErrorEvent: PaymentMethodDetailsEvent()
    /**
     * Field edits are keyed by the field's name string; value is untyped and may be null.
     */
    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?) :
        PaymentMethodDetailsEvent()
    data class InputFieldFocusLostEvent(val inputFieldName: String) :
        PaymentMethodDetailsEvent()
}
