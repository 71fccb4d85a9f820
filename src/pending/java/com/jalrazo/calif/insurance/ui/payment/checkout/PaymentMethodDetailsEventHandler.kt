package com.jalrazo.calif.insurance.ui.payment.checkout

/**
 * Any (PaymentMethodDetailsEvent) -> Unit lambda fits this type, not just the view model.
 */
typealias PaymentMethodDetailsEventHandler = (PaymentMethodDetailsEvent) -> Unit

// Forwards each event to the view model's onEvent
fun paymentMethodDetailsEventHandler(viewModel: PaymentMethodDetailsViewModel): PaymentMethodDetailsEventHandler =
    viewModel::onEvent
