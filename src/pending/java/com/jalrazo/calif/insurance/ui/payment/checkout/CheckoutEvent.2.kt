package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.CheckoutDetails
import unnamed.Payment
import unnamed.ProductDetails

/**
 * Events hold callbacks, so data-class equality compares lambda identity. Equal data with
 * different lambdas makes the events unequal.
 */
sealed class CheckoutEvent {
    data class MakePaymentEvent(
        val checkoutDetails: CheckoutDetails,
        val productDetails: ProductDetails,
        val updatedProductPaymentInfo: Payment,
        val onPayBill: () -> Unit
    ) : CheckoutEvent()

    data object ViewStartEvent : CheckoutEvent()

    data class BackEvent(val onBack: () -> Unit) : CheckoutEvent()

    data class ContactUsEvent(val onPhoneNumber: (String) -> Unit) : CheckoutEvent()

    data class PhoneDialerEvent(
        val phoneNumber: String,
        val onPhoneNumber: (String) -> Unit
    ) : CheckoutEvent()
}
