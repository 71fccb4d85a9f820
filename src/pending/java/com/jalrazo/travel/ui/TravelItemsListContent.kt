/*
 * Renders one list card through renderTravelCard, adding the list size and both callbacks, and
 * skips that work when Compose reports every argument unchanged.
 */
package com.jalrazo.travel.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import unnamed.CardModel

class TravelItemsListContent(
    private val items: List<CardModel>,
    private val onCardOpen: (CardModel) -> Unit,
    private val onAction: (CardModel) -> Unit,
) : (Modifier, CardModel, Int, Composer, Int) -> Unit {
    override fun invoke(
        modifier: Modifier,
        item: CardModel,
        index: Int,
        composer: Composer,
        composeChanged: Int,
    ) {
        // Adds change flags for each argument the caller has not already reported on
        val changed =
            composeChanged or
                when {
                    composeChanged and 0x0000000e == 0 -> if (composer.changed(modifier)) 4 else 2
                    else -> 0
                } or
                when {
                    composeChanged and 0x00000070 == 0 -> if (composer.changed(item)) 32 else 16
                    else -> 0
                } or
                when {
                    composeChanged and 0x00000380 == 0 -> if (composer.changed(index)) 256 else 128
                    else -> 0
                }
        // Skipping needs changed masked with 0x16db to equal 1170. For example, composeChanged
        // 1024 with modifier, item and index unchanged gives 1024|2|16|128 = 1170, so the group is
        // skipped while the composer is skipping. A changed item adds 32 instead of 16, giving
        // 1154, which forces a render.
        if (changed and 0x000016db != 1170 || !composer.skipping) {
            renderTravelCard(modifier, item, index, items.size, onCardOpen, onAction, composer, (changed and 14) or (CardModel.VERSION shl 3) or (changed and 112) or (changed and 896), 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
