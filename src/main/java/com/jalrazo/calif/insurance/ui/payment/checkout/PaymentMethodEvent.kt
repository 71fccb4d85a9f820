/*
 * Defines the payment method screen's events; NextEvent and BackEvent carry callbacks, and field
 * updates pair a name with a nullable untyped value.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

sealed class PaymentMethodEvent {
    data object ViewStartEvent: PaymentMethodEvent()
    data class NextEvent(
        val onPaymentMethodDetails: () -> Unit,
    ) : PaymentMethodEvent()
    data class BackEvent(
        val onBack: () -> Unit,
    ) : PaymentMethodEvent()
    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?) :
        PaymentMethodEvent()
}
