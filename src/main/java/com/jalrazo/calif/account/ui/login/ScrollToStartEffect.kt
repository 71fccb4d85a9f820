package com.jalrazo.calif.account.ui.login

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Scrolls [scrollState] back to the top.
 */
@Composable
private fun ScrollToStartEffect(scrollState: ScrollState) {
    // Keyed on Unit, so it scrolls once on first composition, not on every recomposition.
    LaunchedEffect(Unit) {
        scrollState.scrollTo(0)
    }
}
