/*
 * Lazy list item that shows the payment method spinner, inset 16dp horizontally and 16dp from the
 * top, passing the available methods, the payment_method input field and the add and select
 * callbacks.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.common.app.domain.model.PaymentMethod
import unnamed.InputField

class PaymentMethodItem(
    private val paymentMethods: List<PaymentMethod>,
    private val inputFields: Map<String, InputField<*>>,
    private val onAddPaymentMethod: () -> Unit,
    private val onPaymentMethodSelected: (PaymentMethod) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
        // The map entry is cast to InputField<PaymentMethod?>; the type argument is unchecked at
        // runtime, and a missing key makes the cast fail because null is not an InputField.
        val paymentMethodField =
            inputFields["payment_method"] as InputField<PaymentMethod?>
        refreshPaymentMethodSpinner(
            modifier, paymentMethods, paymentMethodField, onAddPaymentMethod,
            onPaymentMethodSelected,
        )
    }
}
