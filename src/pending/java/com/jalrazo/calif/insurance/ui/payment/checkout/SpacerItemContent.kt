package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.LazyItemScope

internal class SpacerItemContent(
    private val showLargeSpacer: Boolean
) {
    @Composable
    fun LazyItemScope.Content() {
        // The gap is 104dp when showLargeSpacer is set, otherwise 24dp.
        Spacer(Modifier.height(if (showLargeSpacer) 104.dp else 24.dp))
    }
}
