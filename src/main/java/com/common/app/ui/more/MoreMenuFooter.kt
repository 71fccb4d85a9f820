package com.common.app.ui.more

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The space below the last entry, so it can scroll clear of the drawer's bottom edge. */
@Composable
internal fun FooterItem() {
    Spacer(modifier = Modifier.height(24.dp))
}
