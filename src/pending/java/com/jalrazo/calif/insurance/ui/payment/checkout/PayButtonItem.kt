/*
 * Lazy list item whose invoke draws the next button through showNextButtonWrapper, passing whether
 * the amount is positive and forwarding both callbacks.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PayButtonItem(
    private val amount: Double,
    private val onNextClick: () -> Unit,
    private val onNextAction: (PayBillEvent) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The flag is amount > 0.0, so an amount of 0.0 gives false and 12.5 gives true.
        showNextButtonWrapper(amount > 0.0, onNextClick, onNextAction)
    }
}
