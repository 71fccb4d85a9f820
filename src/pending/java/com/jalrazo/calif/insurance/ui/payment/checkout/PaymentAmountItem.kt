/*
 * Lazy list item that lays out the payment amount section in a padded column; an instance can be
 * passed wherever a LazyItemScope item lambda is expected. With a single payment option it shows
 * the breakdown for the balance due. Otherwise it shows the options section, fed by the
 * other-amount input value, the selected price type and amount, and the amount-change callback.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.InputField
import unnamed.PriceType
import unnamed.ProductDetails

class PaymentAmountItem(
    private val productDetails: ProductDetails?,
    private val paymentOptions: Set<PaymentOption>,
    private val priceType: PriceType,
    private val amount: Double,
    private val inputFields: Map<String, InputField<*>>,
    private val onAmountChanged: (String) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp)
        // Falls back to 0.0 when the product details or any nested payment summary step is null.
        val amountDue =
            productDetails?.paymentInfo?.paymentDueSummary?.balanceAmount ?: 0.0
        Column(
            modifier,
            Arrangement.spacedBy(8.dp),
            Alignment.Start,
        ) {
            // With exactly one option, the options section and the other-amount field are skipped.
            if (paymentOptions.size == 1) {
                showPaymentBreakdownWrapper(amountDue, productDetails)
            } else {
                // This branch requires a payment_other_amount entry in the map, or !! throws
                // NullPointerException.
                val otherAmountField =
                    inputFields["payment_other_amount"]!!.value
                updatePaymentOptionsSection(
                    paymentOptions,
                    priceType, amount, productDetails, otherAmountField,
                    onAmountChanged,
                )
            }
        }
    }
}
