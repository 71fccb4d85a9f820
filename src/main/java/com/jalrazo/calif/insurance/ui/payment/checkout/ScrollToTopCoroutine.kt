/*
 * Suspends until the scroll state finishes animating to offset zero, the top.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.ScrollState

suspend fun ScrollToTopCoroutine(scrollState: ScrollState) {
        scrollState.animateScrollTo(0)
}
