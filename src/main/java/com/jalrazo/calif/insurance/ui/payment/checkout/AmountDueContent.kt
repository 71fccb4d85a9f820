/*
 * Renders the payment method cell of a two-column blade: the method's display number as
 * CTA-colored label text, followed by an AutoPay icon when the caller asks for it.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.CheckoutDetails
import unnamed.R
import unnamed.TwoColumnBladeScope
import unnamed.labelTextStyle

// Shows the AutoPay payment method, falling back to the default one, with the active icon when editable
@Composable
internal fun TwoColumnBladeScope.AmountDueContent(
    checkoutDetails: CheckoutDetails?,
    showCheckoutIcon: Boolean
) {
    val paymentMethod = checkoutDetails?.paymentMethod
    // A null checkoutDetails or payment method gives an empty string, so the Text is still
    // composed rather than dropped.
    Text(
        text = paymentMethod?.displayNumber() ?: "",
        style = labelTextStyle(colorResource(id = R.color.cta_text))
    )
    // AutoPayCallout passes its autoPayFlag here, so the icon appears exactly when that row is
    // clickable.
    if (showCheckoutIcon) {
        Image(
            painter = painterResource(id = R.drawable.ic_auto_pay_active_24px),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
