/*
 * Renders the expanded body for one insurance card: the card layout, a policy details entry and a
 * claim entry, stacked with top padding of 16, 24 and 24 dp. Only the claim entry receives the
 * feedback and hide callbacks. The class implements a three-argument function, so it can stand in
 * for CardScope content, and invoke forwards to the render method.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CardScope
import unnamed.InsuranceCard

class CollapsibleSectionContent(
    private val insuranceCard: InsuranceCard,
    private val onCardFeedback: (MyCardsEvent) -> Unit,
    private val onCardHide: (MyCardsEvent) -> Unit,
) : Function3<CardScope, Composer, Int, Unit> {
    fun renderCollapsibleContent(
        scope: CardScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only when (changed and 0x51) equals 16 and the composer is skipping.
        // For example, changed = 16 while skipping jumps to the group end, while changed = 0
        // always renders.
        if (changed and 0x51 != 16 || !composer.skipping) {
            insuranceCardLayout(
                modifier = Modifier.padding(top = 16.dp),
                card = insuranceCard,
                composer,
                70,
                0,
            )
            policyDetailsEntry(
                modifier = Modifier.padding(top = 24.dp),
                card = insuranceCard,
                composer,
                70,
                0,
            )
            claimCardEntry(
                modifier = Modifier.padding(top = 24.dp),
                card = insuranceCard,
                onCardFeedback = onCardFeedback,
                onCardHide = onCardHide,
                composer,
                70,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(
        p1: CardScope,
        p2: Composer,
        p3: Int,
    ) = renderCollapsibleContent(p1, p2, p3)
}
