package com.jalrazo.calif.insurance.ui.payment.checkout

/** The pay-bill screen's events are the ones declared as [CheckoutEvent]. */
typealias PayBillEvent = CheckoutEvent
