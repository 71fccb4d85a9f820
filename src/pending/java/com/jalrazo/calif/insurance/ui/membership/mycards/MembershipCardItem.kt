/*
 * Renders one membership card in a lazy list with 24 dp of top padding. The selection option and
 * the click, feedback, hide and unhide callbacks are handed through unchanged. Like the other item
 * classes, it implements a three-argument function whose invoke forwards to the render method.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CardItem
import unnamed.CardSelection.SelectionOption
import unnamed.MembershipCard

class MembershipCardItem(
    private val card: CardItem?,
    private val selection: SelectionOption,
    private val onClick: () -> Unit,
    private val onFeedback: (MyCardsEvent) -> Unit,
    private val onHide: (MyCardsEvent) -> Unit,
    private val onUnhide: (MyCardsEvent) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    fun renderMembershipCard(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Rendering is skipped only when (changed and 0x51) equals 16 while the composer is
        // skipping.
        if (changed and 0x51 != 16 || !composer.skipping) {
            // The cast throws for a null or non-membership card. Unlike the sibling items, the
            // changed argument is computed from MembershipCard.MAX_FLAG_BITS rather than written
            // as a literal.
            membershipCard(
                modifier = Modifier.padding(top = 24.dp),
                card = card as MembershipCard,
                selection = selection,
                isActivationRequired = false,
                onClick = onClick,
                onFeedback = onFeedback,
                onHide = onHide,
                onUnhide = onUnhide,
                composer,
                MembershipCard.MAX_FLAG_BITS shl 3 or 6,
                8,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) = renderMembershipCard(p1, p2, p3)
}
