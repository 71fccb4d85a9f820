/*
 * Wraps DiscountOfferDetailsViewModel.onEvent as a plain function value, passing each event
 * through to it unchanged.
 */
package com.jalrazo.calif.discount.ui.offerDetails

class OnEventReference(
        private val receiver: DiscountOfferDetailsViewModel
) : Function1<DiscountOfferDetailsEvent, Unit> {
    override fun invoke(p1: DiscountOfferDetailsEvent) {
        receiver.onEvent(p1)
    }
}
