/*
 * Shows discount categories as a two-column grid of square cards inside a screen scaffold with a
 * search top bar. DiscountCategoriesScreen sends a start event to the view model each time the
 * screen reaches ON_START. It collects tagsFlow as state, starting from null, and passes the list
 * to DiscountCategoryGrid. Card clicks, back and search are wrapped as DiscountCategoriesEvent
 * objects that carry the navigation callbacks, and all of them go through viewModel.processEvent.
 * In the grid, a full-width top-rounded section opens the card area and a bottom-rounded section
 * plus footer closes it.
 */
package com.jalrazo.calif.discount.ui.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesEvent.BackEvent
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesEvent.SearchEvent
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesEvent.ViewStartEvent
import com.jalrazo.calif.discount.ui.categories.DiscountCategoriesEvent.CategoryClickEvent
import unnamed.CardItem
import unnamed.CategoryInfo as DiscountOfferItem
import unnamed.FooterSection
import unnamed.R
import unnamed.ScreenScaffold
import unnamed.ScaffoldState as ScreenState
import unnamed.SearchTopAppBar
import unnamed.SectionCard
import unnamed.coloredPadding

/**
 * Discount category navigation screen grid layout with
 * category placeholder
 * card tiles
 *
 */
@Composable
fun DiscountCategoryGrid(
    result: List<DiscountOfferItem>?,
    onDiscountOffersByCategory: (String) -> Unit,
    onEvent: (DiscountCategoriesEvent) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.coloredPadding(padding = 12.dp),
    ) {
        // Grid items managing loaded categories, listed in two columns
        item(
            span = { GridItemSpan(2) }
        ) { DividerSection() }

        // A null result gives zero cells, so before the flow emits only the two full-width
        // sections appear, and result!! below runs only when result is non-null.
        var gridItems = result?.size ?: 0

        // Category card content with managed card clicks
        // Forms the card into a two column (even/odd) layout
        items(gridItems) { index ->
            val item = result!![index]
            // The full-width header ends its row, so even indexes land in the left column with a
            // 16 dp outer start and a 5 dp inner end, and odd indexes mirror this; index 3 gets
            // start 5, end 16.
            val start = if (isEvenIndex(index)) 16f else 5f
            val end = if (isEvenIndex(index)) 5f else 16f
            // Using the same value for width and height makes each card a 160 dp square.
            val categoryWidth = 160f
            val cellModifier = Modifier.background(color = Color.White)
            // Padding comes after background, so the white also fills the gaps around the card.
            val cellPadding = cellModifier.padding(start = start.dp, end = end.dp, bottom = 10.dp)
            // Passes the cell's minimum constraints to the card, so the grid's fixed column width
            // can stretch it past the requested 160 dp.
            Box(modifier = cellPadding, propagateMinConstraints = true) {
                CardItem(
                    item = item,
                    width = categoryWidth.dp,
                    height = categoryWidth.dp,
                    modifier = Modifier.clickable {
                        // Clicks do not navigate here; the event carries the id, the name and the
                        // callback to the view model.
                        onEvent(
                            CategoryClickEvent(
                                categoryId = item.categoryId,
                                categoryName = item.categoryName,
                                onDiscountOffersByCategory = onDiscountOffersByCategory
                            )
                        )
                    }
                        .testTag("discount_category_card_cta")
                )
            }
        }

        // A full-span trailing item drawn after every card, whatever the count.
        item(
            span = { GridItemSpan(2) }
        ) { LoadingIndicator() }
    }
}

@Composable
private fun LoadingIndicator() {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Bottom-rounded corners close the frame that DividerSection opens with top-rounded
        // corners.
        SectionCard(
            shape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
        ) {
        }
        FooterSection {
        }
    }
}

@Composable
private fun DividerSection() {
    // Arguments are positional, so their order must follow SectionCard's parameter list.
    SectionCard(
        PaddingValues(top = 20.dp, bottom = 26.dp),
        true,
        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    ) {
    }
}

/**
 * Check for odd/even list index entries
 */
private fun isEvenIndex(index: Int): Boolean {
    // Decides the column side for the padding above.
    return index % 2 == 0
}

/**
 * Discount category list screen content
 */
@Composable
fun DiscountCategoriesScreen(
    discountCategoriesTopAppBar: @Composable () -> Unit = {},
    viewModel: DiscountCategoriesViewModel,
    onDiscountSearch: () -> Unit,
    onDiscountOffersByCategory: (String) -> Unit,
    onBack: () -> Unit,
) {

    // Remembered so the same ScreenState survives recompositions.
    val homeScreenReference = remember { ScreenState() }

    //Create lifecycle observer for ON_START event of the screen
    val onStart = { viewModel.processEvent(ViewStartEvent) }
    // Fires on every ON_START, including a return from the background, so ViewStartEvent can be
    // sent more than once.
    LifecycleEventEffect(Lifecycle.Event.ON_START, onEvent = onStart)

    //Create remembered state for the result set
    val result by viewModel.tagsFlow.collectAsState(initial = null)

    // Scrolling is off because the lazy grid scrolls itself.
    ScreenScaffold(
        {
            SearchTopAppBar(
                stringResource(R.string.discount_categories_title),
                { viewModel.processEvent(BackEvent(onBack)) },
                { viewModel.processEvent(SearchEvent(onDiscountSearch)) }
            )
        },
        discountCategoriesTopAppBar,
        state = homeScreenReference,
        viewModel = viewModel,
        scrollable = false,
    ) {
        DiscountCategoryGrid(
            result as? List<DiscountOfferItem>,
            onDiscountOffersByCategory,
            viewModel::processEvent
        )
    }
}
