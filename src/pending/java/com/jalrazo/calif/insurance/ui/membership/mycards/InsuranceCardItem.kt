/*
 * Renders one insurance card in a lazy list as a policy card entry with 32 dp of top padding. The
 * select, feedback, hide and unhide callbacks are handed straight through. Because it implements a
 * three-argument function, it can serve as item content, with invoke forwarding to the render
 * method.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CardItem
import unnamed.InsuranceCard

class InsuranceCardItem(
    private val card: CardItem?,
    private val onSelect: () -> Unit,
    private val onFeedback: (MyCardsEvent) -> Unit,
    private val onHide: (MyCardsEvent) -> Unit,
    private val onUnhide: (MyCardsEvent) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    fun renderInsuranceCard(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (changed and 0x51 != 16 || !composer.skipping) {
            // The cast throws if card is null or is not an InsuranceCard. Activation is always
            // passed as not required.
            policyCardEntry(
                modifier = Modifier.padding(top = 32.dp),
                card = card as InsuranceCard,
                isActivationRequired = false,
                onClick = onSelect,
                onFeedback = onFeedback,
                onHide = onHide,
                onUnHide = onUnhide,
                composer,
                70,
                4,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) = renderInsuranceCard(p1, p2, p3)
}
