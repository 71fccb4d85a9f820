/*
 * Lazy list item that renders the card header row with the given title and product details, inset
 * 16dp horizontally and 32dp from the top; it reads and keeps no state, so its output depends only
 * on the constructor values.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CardHeaders
import unnamed.ProductDetails

class PaymentNoticeItem(
    private val title: String,
    private val productDetails: ProductDetails
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CardHeaders.HeaderRow(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 32.dp), title, productDetails,
        )
    }
}
