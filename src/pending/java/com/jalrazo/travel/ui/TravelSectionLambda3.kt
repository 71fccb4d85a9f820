/*
 * Passes its stored list and two callbacks to featuredOffersSection as composable content that
 * takes a scope, a Composer and change flags.
 */
package com.jalrazo.travel.ui

import androidx.compose.runtime.Composer
import unnamed.ec4

class TravelSectionLambda3(
    private val items: List<BadgeCardData>,
    private val onFirst: (BadgeCardData) -> Unit,
    private val onSecond: (BadgeCardData) -> Unit,
) : (ec4, Composer, Int) -> Unit {
    /**
     * changed masked with 0x51 must equal exactly 16 to skip. So 16 skips while the composer is
     * skipping, but 17 or 32 renders.
     */
    override fun invoke(
        scope: ec4,
        composer: Composer,
        changed: Int,
    ) {
        // Skips recomposition when nothing changed and the composer allows it
        if (changed and 0x00000051 != 16 || !composer.skipping) {
            featuredOffersSection(items, onFirst, onSecond, composer, 8)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
