/*
 * Renders the card list inside a CardScope section. Each time the body runs, it reads the current
 * cards, the card count and the card type from three ComposeState holders. The add, manage,
 * feedback, hide and unhide callbacks are forwarded to the list, and the view model's onEvent is
 * wired in as the generic event handler.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import androidx.compose.runtime.Composer
import unnamed.CardScope
import unnamed.ComposeState

class WhiteContentSectionContent(
    private val onAddCardClick: () -> Unit,
    private val onManageCardsClick: () -> Unit,
    private val onCardFeedback: (MyCardsEvent) -> Unit,
    private val onCardHide: (MyCardsEvent) -> Unit,
    private val onCardUnhide: (MyCardsEvent) -> Unit,
    private val viewModel: MyCardsViewModel,
    private val cardsState: ComposeState<*>,
    private val cardCountState: ComposeState<*>,
    private val cardTypeState: ComposeState<*>,
) : Function3<CardScope, Composer, Int, Unit> {
    fun renderContent(
        scope: CardScope,
        composer: Composer,
        changed: Int,
    ) {
        if (changed and 0x51 != 16 || !composer.skipping) {
            // The states are read here, inside the non-skipped branch, so a skipped pass does not
            // read them. The card feedback callback is passed as onCardClick.
            cardList(
                cards = readListState(cardsState),
                cardCount = readIntState(cardCountState),
                cardType = readCardTypeState(cardTypeState),
                onAddCard = onAddCardClick,
                onManageCards = onManageCardsClick,
                onCardClick = onCardFeedback,
                onCardHide = onCardHide,
                onCardUnhide = onCardUnhide,
                onEvent = viewModel::onEvent,
                composer = composer,
                changed = 8,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(
        p1: CardScope,
        p2: Composer,
        p3: Int,
    ) = renderContent(p1, p2, p3)
}
