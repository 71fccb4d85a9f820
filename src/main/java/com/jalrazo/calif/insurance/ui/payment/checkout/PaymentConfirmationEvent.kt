/*
 * Sealed set of payment confirmation events, each variant carrying only what its handler needs:
 * MakePaymentEvent bundles checkout, product and updated payment data with a pay callback, while
 * most others carry a back or phone-number callback.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.CheckoutDetails
import unnamed.Payment
import unnamed.ProductDetails

sealed class PaymentConfirmationEvent {
    data class MakePaymentEvent(
        val checkoutDetails: CheckoutDetails,
        val productDetails: ProductDetails,
        val updatedProductPaymentInfo: Payment,
        val onPayBill: () -> Unit
    ) : PaymentConfirmationEvent()

    data object ViewStartEvent : PaymentConfirmationEvent()

    data class BackEvent(val onBack: () -> Unit) : PaymentConfirmationEvent()

    data class ContactUsEvent(val onPhoneNumber: (String) -> Unit) : PaymentConfirmationEvent()

    data class PhoneDialerEvent(
        val phoneNumber: String,
        val onPhoneNumber: (String) -> Unit
    ) : PaymentConfirmationEvent()
}
