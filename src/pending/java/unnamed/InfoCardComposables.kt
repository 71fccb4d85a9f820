/*
 * Compose building blocks for horizontally scrolling rows of image cards. InfoCardRow puts a title
 * above a LazyRow and renders each CardModel through InfoCardItem, passing the card's index and
 * the list size so the subtitle can announce its position. InfoCardItem works out its width in
 * pixels from the display width, then converts that to dp. InfoCard is a standalone card with a
 * fixed image size and a centered caption. TitledLazyRow is generic: every item's modifier writes
 * its measured height into one remembered state, so all items stretch to the tallest height seen
 * so far.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * The title and the LazyRow are emitted as siblings with no wrapping Column, so the caller's
 * parent layout decides how they stack. A null onCardClick leaves the cards clickable, but a tap
 * does nothing.
 */
@Composable
fun InfoCardRow(
    title: String,
    cardInfoList: List<CardModel>,
    onCardClick: ((CardModel) -> Unit)?
) {
    // Section title
    Text(
        text = title,
        style = TextStyles.body(),
        modifier = Modifier.padding(start = 16.dp)
    )

    // Cards row
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
        state = rememberLazyListState(),
        modifier = Modifier.fillMaxWidth()
    ) {
        // One LazyRow item per entry, with no keys, so items are identified by their position in
        // the list.
        cardInfoList.forEachIndexed { index, cardInfo ->
            item {
                val cardBorderColor = colorResource(R.color.info_card_border)

                // 82% of the screen width when more than one card is shown
                val widthPercent = if (cardInfoList.size > 1) 0.82 else 1.0

                // The border comes first in the chain that InfoCardItem extends with width, so it
                // is drawn around the final card bounds. Its 12dp radius matches the top-corner
                // clip on the card image.
                val cardModifier = Modifier
                    .border(width = 1.dp, color = cardBorderColor, shape = RoundedCornerShape(12.dp))

                InfoCardItem(
                    cardInfo = cardInfo,
                    modifier = cardModifier,
                    widthPercent = widthPercent,
                    position = index,
                    totalCards = cardInfoList.size,
                    onClick = { onCardClick?.invoke(cardInfo) }
                )
            }
        }
    }
}

/**
 * Card with an image, title, description and an optional subtitle button,
 * sized relative to the screen width.
 */
@Composable
fun InfoCardItem(
    modifier: Modifier = Modifier,
    cardInfo: CardModel,
    widthPercent: Double,
    position: Int,
    totalCards: Int,
    defaultCardWidth: Dp = 16.dp,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    // Example: with a display width of 1080 and widthPercent 0.82, the else branch gives 885.6,
    // truncated to 885. With widthPercent 1.0, and assuming dpToPx turns 16dp into 44, the result
    // is 1080 - 88 = 992. Either value is then passed through pxToDp.
    val cardWidth = GeoMathUtils.pxToDp(
        when {
            // Any value at or above 1.0 uses this branch, so values above 1 are never scaled up.
            // Values below 1 scale the raw display width, and no margin is subtracted.
            widthPercent >= 1.0 -> {
                // Full screen width minus the margin on both sides
                val matchParentWidth =
                    (DisplayInfo.width(context) - (GeoMathUtils.dpToPx(defaultCardWidth) * 2.0))
                // toInt truncates toward zero before the conversion to dp.
                matchParentWidth.toInt()
            }
            else -> (DisplayInfo.width(context) * widthPercent).toInt()
        }
    )

    val mediaHeight = 146.dp

    // mergeDescendants together with Role.Button makes accessibility services read the whole card
    // as one button. The click area is the entire column.
    Column(
        modifier = modifier
            .width(cardWidth)
            .fillMaxHeight()
            .semantics(mergeDescendants = true) { role = Role.Button }
            .clickable { onClick() }
    ) {
        // The image is decorative (contentDescription is null); the title and description carry
        // the meaning. Crop fills the cardWidth by 146dp area, and only the top corners are
        // rounded.
        AsyncImage(
            model = cardInfo.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .width(cardWidth)
                .height(mediaHeight)
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )
        // The 200dp minimum height leaves room for the weighted spacer below to push the subtitle
        // and the bottom gap down.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .heightIn(min = 200.dp)
                .fillMaxWidth()
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // Title
            Text(
                text = cardInfo.title,
                style = TextStyles.menu(color = colorResource(R.color.info_card_text)),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Description
            Text(
                text = cardInfo.description,
                style = TextStyles.paragraph(color = colorResource(R.color.info_card_text))
            )

            // Takes the remaining height so the content below sits at the bottom
            Spacer(modifier = Modifier.height(16.dp).weight(1f))

            // Optional subtitle button, announced together with the card position
            if (cardInfo.subtitle != null) {
                // position is zero-based, so the first of three cards passes the format arguments
                // 1 and 3.
                val cardDescription =
                    cardInfo.subtitle + " " + stringResource(R.string.info_card_position, position + 1, totalCards)

                // The content description built above pairs the subtitle with the position text,
                // so the button is announced with the card's place in the row.
                textButtonStyled(
                    modifier = Modifier.semantics { contentDescription = cardDescription },
                    text = cardInfo.subtitle
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Clickable card showing the card image with a centered caption below it.
 */
@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    width: Dp = 216.dp,
    height: Dp = 159.dp,
    textPaddingValues: PaddingValues,
    cardInfo: CardModel,
    title: String = cardInfo.description,
    onClick: (() -> Unit)? = null,
    shape: Shape = RectangleShape
) {
    // clickable is always attached; when onClick is null, a tap has no effect. There is no
    // mergeDescendants here, unlike InfoCardItem.
    Column(
        modifier = modifier
            .clickable { onClick?.invoke() }
            .semantics { role = Role.Button }
    ) {
        // The image sits inside the Card so the given shape clips it; the caption is outside and
        // is not clipped.
        Card(shape = shape) {
            // Image
            AsyncImage(
                model = cardInfo.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(width)
                    .height(height),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
        // Title
        Text(
            modifier = textModifier
                .padding(textPaddingValues)
                .width(width),
            text = title,
            textAlign = TextAlign.Center,
            style = TextStyles.caption().copy(textAlign = TextAlign.Center),
        )
    }
}

/**
 * The content lambda must apply the Modifier it receives; otherwise that item neither reports its
 * height nor gets the shared minimum height.
 */
@Composable
fun <T : Any> TitledLazyRow(
    title: String,
    itemList: List<T>,
    titleTextStyle: TextStyle = TextStyles.body(),
    titleTextAlign: TextAlign = TextAlign.Start,
    itemSpacing: Dp = 8.dp,
    titlePadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    lazyListPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    content: @Composable (index: Int, item: T, modifier: Modifier) -> Unit
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(titlePadding)
            .semantics {
                // Marks the title as a heading, so accessibility users can jump between sections.
                heading()
            },
        text = title,
        textAlign = titleTextAlign,
        style = titleTextStyle,
    )

    // Used to convert the measured pixel heights to dp.
    val density = LocalDensity.current
    // Tallest item height seen so far; every item gets at least this height
    var minHeightDp by remember { mutableStateOf(0.dp) }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = rememberLazyListState(),
        contentPadding = lazyListPadding,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing)
    ) {
        itemList.forEachIndexed { index, entry ->
            item {
                content(
                    index,
                    entry,
                    Modifier
                        .onGloballyPositioned { coords ->
                            val heightDp = with(density) { coords.size.height.toDp() }
                            // The value only ever grows. Example: items measured at 120dp, 150dp
                            // and 130dp raise it to 150dp, and every item then recomposes with a
                            // minimum height of 150dp. Because remember has no key, the value is
                            // not reset when itemList changes, so a previous taller item still
                            // sets the floor.
                            minHeightDp = if (heightDp <= minHeightDp) minHeightDp else heightDp
                        }
                        .defaultMinSize(minHeight = minHeightDp)
                )
            }
        }
    }
}
