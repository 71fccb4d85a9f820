/*
 * Builds horizontally swiping card carousels with Jetpack Compose. CardPager stacks a pager above
 * a page indicator in a Column. CardPagerWithPageEffect overlays the indicator on the pager's
 * bottom edge inside a Box, and it can report page changes through a snapshotFlow that
 * PageIndexCollector collects. Both remember a PagerState whose page count reads cards.size, and
 * PagerIndicator reads that same state to highlight the current page. showCard draws one clickable
 * image card with a text panel, for use as page content.
 */
package unnamed

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import unnamed.TextStyles.createAccentStyle

/**
 * The content lambda gets the page index and its card, and cards[page] relies on the pager's count
 * matching the list size.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CardPager(
    cards: List<CardModel>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    widthResolver: PageSize = PageSize.Fill,
    pageSpacing: Dp = 0.dp,
    indicatorPadding: PaddingValues = PaddingValues(top = 12.dp),
    content: @Composable (index: Int, card: CardModel) -> Unit
) {
    // The page count is a lambda, so it is re-read as cards changes. An empty list gives zero
    // pages and an indicator with no bars.
    val pagerState = rememberPagerState(
        pageCount = { cards.size }
    )

    Column(
        modifier = modifier
    ) {
        // The very stiff spring makes the snap after a fling settle almost at once.
        HorizontalPager(
            state = pagerState,
            contentPadding = contentPadding,
            pageSize = widthResolver,
            pageSpacing = pageSpacing,
            verticalAlignment = Alignment.Top,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                snapAnimationSpec = spring(stiffness = 10000f)
            )
        ) { page ->
            content(page, cards[page])
        }
        // Placed below the pages by the Column and drawn even for one card, unlike the indicator
        // in CardPagerWithPageEffect.
        PagerIndicator(
            pagerState = pagerState,
            modifier = Modifier.padding(indicatorPadding)
        )
    }
}

/**
 * Content runs in a ColumnScope and also receives the shared pagerState, so each page can read
 * scroll position.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CardPagerWithPageEffect(
    cards: List<CardModel>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    widthResolver: PageSize = PageSize.Fill,
    pageSpacing: Dp = 0.dp,
    indicatorPadding: PaddingValues = PaddingValues(vertical = 16.dp),
    onPageChange: ((Int) -> Unit)? = null,
    content: @Composable ColumnScope.(page: Int, card: CardModel, pagerState: PagerState) -> Unit
) {
    val pagerState = rememberPagerState(
        pageCount = { cards.size }
    )

    // The effect exists only when a callback is given. It is keyed on pagerState, so the callback
    // captured at launch stays in use until the state changes.
    onPageChange?.let { callback ->
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page at start and then only when the value differs
            // from the last one, so settling on the same page sends nothing.
            snapshotFlow { pagerState.currentPage }
                .collect(PageIndexCollector(callback))
        }
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // With default paddings (contentPadding 0, indicator 16 top and 16 bottom), the pager
        // stops 32dp above the Box's bottom.
        HorizontalPager(
            state = pagerState,
            // Leaves room below the pages for the indicator
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(
                    bottom = contentPadding.calculateBottomPadding() +
                        indicatorPadding.calculateTopPadding() +
                        indicatorPadding.calculateBottomPadding()
                ),
            pageSize = widthResolver,
            pageSpacing = pageSpacing,
            verticalAlignment = Alignment.Top
        ) { page ->
            Column(
                modifier = Modifier.padding(contentPadding).fillMaxSize()
            ) {
                // Each page is wrapped in a Column padded by contentPadding, which is why content
                // is a ColumnScope extension.
                content(page, cards[page], pagerState)
            }
        }

        // A single card gets no indicator, since one bar would carry no position information.
        if (cards.size > 1) {
            PagerIndicator(
                pagerState = pagerState,
                modifier = Modifier.padding(indicatorPadding).align(Alignment.BottomCenter)
            )
        } else {
            // Half the indicator's vertical padding. With the defaults that is (16 + 16) / 2 =
            // 16dp.
            Spacer(
                modifier = Modifier.height(
                    (indicatorPadding.calculateTopPadding() + indicatorPadding.calculateBottomPadding()) / 2
                )
            )
        }
    }
}

/**
 * Draws a fixed 418dp card. The whole card is one button node, and a tap anywhere calls onClick.
 */
@Composable
internal fun showCard(
    card: CardModel,
    index: Int,
    pageCount: Int,
    onClick: () -> Unit
) {
    val cardHeight = 418.dp
    // index is zero-based, so the first of three cards passes 1 and 3 to the position string.
    val cardDesc = "${card.title} ${stringResource(R.string.card_position, index + 1, pageCount)}"
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(cardHeight)
            .semantics(mergeDescendants = true) {
                // mergeDescendants folds the texts below into this node, so a screen reader
                // announces the card as one button.
                role = Role.Button
            }
            .clickable { onClick() }
    ) {
        // The image has a null description, which keeps it out of the announcement. Crop fills the
        // full card area.
        AsyncImage(
            model = card.buttonUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(cardHeight),
            contentScale = ContentScale.Crop
        )

        // Bottom arrangement pushes the text panel to the lower edge, over the image.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ) {
            // The panel is inset 16dp at the sides and 20dp from the bottom of the image.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.card)
                )
            ) {
                 Column(
                     modifier = Modifier.padding(16.dp),
                     horizontalAlignment = Alignment.Start
                 ) {
                     Text(
                         text = card.title,
                         modifier = Modifier.semantics {
                             // Replaces the title's spoken text with title plus position, which
                             // the merged button then announces.
                             contentDescription = cardDesc
                         },
                         style = createBodyStyle(
                             color = colorResource(R.color.title),
                             fontSize = 24.sp
                         )
                     )
                     // A null subtitle renders as empty text rather than removing the line.
                     Text(
                         text = card.subtitle ?: "",
                         style = createAccentStyle(colorResource(R.color.accent))
                     )
                }
            }
        }
    }
}

/**
 * Draws one bar per page. The current page's bar is 32dp wide in the accent color, and the others
 * are 10dp in the inactive color.
 */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // The inner Row wraps the bars tightly, and the outer full-width Row centers them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            repeat(pagerState.pageCount) { index ->
                val color = if (pagerState.currentPage == index) {
                    R.color.accent
                } else {
                    R.color.indicator_inactive
                }
                val themeColor = colorResource(color)

                // Each bar keeps its own animated width, so switching pages grows one bar while
                // the previous one shrinks.
                val indicatorWidth by animateDpAsState(
                    targetValue = if (pagerState.currentPage == index) 32.dp else 10.dp,
                    label = "indicatorAnimation"
                )

                // Clipping comes before the background, so the color is drawn with rounded
                // corners.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(themeColor)
                        .size(width = indicatorWidth, height = 4.dp)
                )
            }
        }
    }
}
