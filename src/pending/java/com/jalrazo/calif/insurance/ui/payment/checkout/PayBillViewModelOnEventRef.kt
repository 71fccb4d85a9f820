/*
 * Wraps a PayBillViewModel as a one-argument (PayBillEvent) -> Unit function reference to its
 * onEvent method, so the view model can be handed over as an event callback.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import kotlin.jvm.internal.FunctionReferenceImpl

class PayBillViewModelOnEventRef(receiver: PayBillViewModel) :
    FunctionReferenceImpl(
        1, receiver, PayBillViewModel::class.java, "onEvent",
        "onEvent(Lcom/jalrazo/calif/insurance/ui/payment/checkout/PayBillEvent;)V", 0
    ),
    (PayBillEvent) -> Unit {
    override fun invoke(event: PayBillEvent) {
        (this.receiver as PayBillViewModel).onEvent(event)
    }
}
