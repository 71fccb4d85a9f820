package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** Kit pieces the travel landing screen names, written from its calls. */

/** Strings of the travel landing page. */
object TravelStrings {
    val seeAllDiscounts: Int = R.string.travel_see_all_discounts
    val travelButtonsTitle: Int = R.string.travel_buttons_title
    val priceFormat: Int = R.string.travel_price_format
    val secondaryPriceFormat: Int = R.string.travel_secondary_price_format
}

/** Drawables of the travel landing page. */
object TravelDrawables {
    val forYourNextTripHeader: Int = R.drawable.travel_for_your_next_trip_header
}

/** Pixel sizes measured in layout, as [Dp]. */
object DimensionUtils {
    fun pxToDp(px: Int): Dp = GeoMathUtils.pxToDp(px).dp
}

/** The forward arrow after a call-to-action text. */
@Composable
fun ArrowIcon(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_chevron_right),
        contentDescription = null,
        modifier = modifier.size(16.dp)
    )
}

/**
 * A titled horizontal carousel: the title in [titleStyle], then one [content] per card, [itemSpacing]
 * apart; [contentPadding]'s top goes above the title, its sides around title and row, its bottom below.
 */
@Composable
fun CardCarouselSection(
    title: String,
    cards: List<CardModel>,
    titleStyle: TextStyle,
    itemSpacing: Dp,
    contentPadding: PaddingValues,
    content: @Composable (index: Int, card: CardModel, modifier: Modifier) -> Unit
) {
    val start = contentPadding.calculateStartPadding(LayoutDirection.Ltr)
    val end = contentPadding.calculateEndPadding(LayoutDirection.Ltr)
    Column(modifier = Modifier.fillMaxWidth().padding(top = contentPadding.calculateTopPadding())) {
        Text(
            text = title,
            modifier = Modifier.padding(start = start, end = end).semantics { heading() },
            style = titleStyle
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            contentPadding = PaddingValues(start = start, top = 16.dp, end = end, bottom = contentPadding.calculateBottomPadding())
        ) {
            itemsIndexed(cards) { index, card ->
                content(index, card, Modifier)
            }
        }
    }
}

/** An image card of a carousel: the card's image in [shape], [title] below it. */
@Composable
fun CarouselImageCard(
    modifier: Modifier,
    titleModifier: Modifier,
    imageWidth: Dp,
    imageHeight: Dp,
    titlePadding: PaddingValues,
    card: CardModel,
    title: String,
    onClick: () -> Unit,
    shape: Shape
) {
    Column(modifier = modifier.width(imageWidth).clickable { onClick() }) {
        AsyncImage(
            model = card.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(imageWidth, imageHeight).clip(shape),
            contentScale = ContentScale.Crop
        )
        Text(
            text = title,
            modifier = titleModifier.padding(titlePadding),
            style = captionTextStyle()
        )
    }
}

/** The cards in rows of [columns], each cell an equal share of the width. */
@Composable
fun CardGrid(
    cards: List<CardModel>,
    columns: Int,
    content: @Composable (index: Int, card: CardModel) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        cards.chunked(columns).forEachIndexed { row, rowCards ->
            Row(modifier = Modifier.fillMaxWidth()) {
                rowCards.forEachIndexed { column, card ->
                    Box(modifier = Modifier.weight(1f)) {
                        content(row * columns + column, card)
                    }
                }
                // A short last row keeps the cells' widths
                repeat(columns - rowCards.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/** The card's section heading (the content's section title, carried as the subtitle). */
val CardModel.sectionTitle: String? get() = subtitle

/** The card's call-to-action text (the content's CTA text, carried as the code). */
val CardModel.ctaText: String? get() = code

/** The card's struck-through price beside [CardModel.price], carried as the rating value. */
val CardModel.secondaryPrice: Double? get() = rating

/** The body style in [color] at [fontSize] (the paged card's title). */
@Composable
fun createBodyStyle(color: Color, fontSize: TextUnit): TextStyle =
    TextStyles.createBodyStyle(color).copy(fontSize = fontSize)
