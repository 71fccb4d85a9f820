package com.jalrazo.calif.insurance.ui.payment.checkout

/**
 * Navigation callbacks travel inside events so the view model invokes them after handling.
 */
sealed class CheckoutEvent {
    data object ViewStartEvent : CheckoutEvent()

    data class BackEvent(
        val onBack: () -> Unit
    ) : CheckoutEvent()

    data class PayEvent(
        val onPaymentConfirmation: () -> Unit,
        val onPaymentErrorEditPaymentMethod: (String) -> Unit,
        val onPaymentError: (String) -> Unit
    ) : CheckoutEvent()

    data class AddNewPaymentEvent(
        val onAddNewPaymentMethodType: () -> Unit,
    ) : CheckoutEvent()

    /**
     * value is untyped, so handlers must cast it according to inputFieldName.
     */
    data class InputFieldUpdateEvent(
        val inputFieldName: String,
        val value: Any?
    ) : CheckoutEvent()

    data class InputFieldFocusLostEvent(
        val inputFieldName: String
    ) : CheckoutEvent()
}
