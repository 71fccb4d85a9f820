package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.LazyItemScope
import unnamed.ProductDetails

/**
 * This lazy-list item wraps AccountActionsSection with a 24dp top gap and passes both event
 * callbacks through unchanged.
 */
internal class PaymentSectionItemContent(
    private val details: ProductDetails,
    private val onEvent: (ViewAndManageBillEvent) -> Unit,
    private val onEditClick: () -> Unit,
    private val onNavigate: (event: ViewAndManageBillEvent) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        AccountActionsSection(
            modifier = Modifier.padding(top = 24.dp),
            details = details,
            onEvent = onEvent,
            onEditClick = onEditClick,
            onNavigate = onNavigate
        )
    }
}
