/*
 * Composable building blocks for the policies list; the four text styles each hand a color to one
 * TextStyles factory. The tile and card composables are clickable, carry the button role and put a
 * position into their spoken description. That position is the common_item_position_format string
 * filled with the 1-based index and the total. Callers pass index and count in. SupportLinks is
 * the only composable here that keeps its own state: it remembers, for each entry, whether that
 * entry's answer is open.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * The pieces the policies list screen (PoliciesListKt) builds from: its text styles, link
 * buttons, carousel, policy and quote cards, info message and FAQ links.
 */

@Composable
fun body1Style(color: Color): TextStyle = TextStyles.createFootnoteStyle(color)

@Composable
fun body2Style(color: Color): TextStyle = TextStyles.createMediumBodyStyle(color)

/**
 * heading2 maps to the title style and heading3 to the subtitle style; PolicyCard uses heading3
 * for the policy type and body1 (footnote) for the number.
 */
@Composable
fun heading2Style(color: Color): TextStyle = TextStyles.createTitleStyle(color)

@Composable
fun heading3Style(color: Color): TextStyle = TextStyles.createSubtitleStyle(color)

/** A number read digit by digit: "12345" is spoken as "1 2 3 4 5". */
fun accessibleNumber(number: String): String = number.filterNot { it.isWhitespace() }.toList().joinToString(" ")

/** A link button: [text] under [icon], running [onClick]. */
data class AceLink(val text: String, @DrawableRes val icon: Int, val onClick: () -> Unit)

/**
 * [links] as tiles, [columns] to a row; with [equalWidth] every tile takes an equal share of the
 * row. [footer] follows the tiles.
 */
@Composable
fun AceButtons(
    links: List<AceLink>,
    columns: Int,
    modifier: Modifier = Modifier,
    equalWidth: Boolean,
    footer: @Composable () -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // chunked splits the links into rows of size columns, e.g. 5 links at 2 columns give rows
        // of 2, 2 and 1; columns must be positive, since chunked throws for zero or less.
        links.chunked(columns).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { link ->
                    val index = links.indexOf(link)
                    // indexOf returns the first equal link, so the position is 1-based over the
                    // whole list; two equal AceLink values (data class equality, with lambdas
                    // compared by reference) both report the first one's position.
                    val position = stringResource(R.string.common_item_position_format, index + 1, links.size)
                    // Modifier order matters here: the outer 4dp padding lies outside the click
                    // target, while the inner 16/8dp padding lies inside it, so the tap area
                    // covers the icon, the label and that inner padding.
                    Column(
                        modifier = (if (equalWidth) Modifier.weight(1f) else Modifier)
                            .padding(4.dp)
                            .clickable { link.onClick() }
                            .semantics(mergeDescendants = true) {
                                // Merging descendants under the button role makes each tile one
                                // focus stop, spoken as its text followed by the formatted
                                // position, e.g. "2" of "5" for the second of five links.
                                role = Role.Button
                                contentDescription = "${link.text} $position"
                            }
                            .padding(vertical = 16.dp, horizontal = 8.dp)
                            .testTag("ace_link_cta"),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The icon and label set no description of their own; the merged
                        // description above speaks for the whole tile.
                        Image(painterResource(link.icon), contentDescription = null, modifier = Modifier.size(32.dp))
                        Text(link.text, style = captionTextStyle(), modifier = Modifier.padding(top = 4.dp))
                    }
                }
                // A short last row keeps the tiles of the full rows' width.
                if (equalWidth) {
                    // e.g. 3 columns with a last row of 1 link add 2 weight-1 spacers, so the tile
                    // takes a third of the row; without equalWidth the tiles size to their content
                    // and no spacers are added.
                    repeat(columns - row.size) { androidx.compose.foundation.layout.Spacer(Modifier.weight(1f)) }
                }
            }
        }
        // The footer sits inside the same full-width column, below the last row of tiles.
        footer()
    }
}

/** [title] over a horizontal row of [items], each drawn by [itemContent] with its index. */
@Composable
fun <T> CardCarousel(
    title: String,
    items: List<T>,
    titleStyle: TextStyle,
    titlePadding: PaddingValues = PaddingValues(0.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemContent: @Composable (Int, T, Modifier) -> Unit,
) {
    Column {
        // The title is padded by titlePadding only; contentPadding acts inside the scrolling row,
        // where it pads before the first item and after the last without narrowing the scroll
        // area.
        Text(text = title, style = titleStyle, modifier = Modifier.fillMaxWidth().padding(titlePadding))
        LazyRow(contentPadding = contentPadding) {
            // Each item receives an empty Modifier; the item composable adds its own size, padding
            // and click handling.
            itemsIndexed(items) { index, item -> itemContent(index, item, Modifier) }
        }
    }
}

/**
 * One quote of the carousel, [widthFraction] of the screen wide less the [spacing] around it,
 * announced as its position ([index] of [count]).
 */
@Composable
fun InsuranceQuoteCard(
    modifier: Modifier,
    quote: InsuranceQuote,
    widthFraction: Double,
    index: Int,
    count: Int,
    spacing: Dp,
    onClick: () -> Unit,
) {
    // The width comes from the whole screen's width, not the parent's: e.g. a 400dp screen,
    // fraction 0.8 and 16dp spacing give 400 × 0.8 − 32 = 288dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val position = stringResource(R.string.common_item_position_format, index + 1, count)
    // Every card but the last gets half the spacing as end padding, so with 16dp spacing the cards
    // sit 8dp apart and the last card has none.
    AceCard(
        modifier = modifier
            .padding(end = if (index < count - 1) spacing / 2 else 0.dp)
            .clickable { onClick() }
            .semantics(mergeDescendants = true) {
                // The spoken description is the quote title followed by its position; the texts
                // inside the card are merged into this one button node.
                role = Role.Button
                contentDescription = "${quote.title} $position"
            },
        width = screenWidth * widthFraction.toFloat() - spacing * 2,
    ) {
        Text(
            text = quote.title,
            style = body2Style(colorResource(R.color.text_primary)),
            modifier = Modifier.padding(16.dp),
        )
        // The URL line is drawn only when the quote has a url; otherwise the card shows just the
        // title.
        quote.url?.let {
            Text(text = it, style = linkStyle(), modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp))
        }
    }
}

/** A policy of the list: its type, number and term; a tap runs [onClick]. */
@Composable
fun PolicyCard(
    modifier: Modifier,
    policyItem: PolicyItem,
    index: Int,
    count: Int,
    onClick: () -> Unit,
) {
    // A policy with no type, or a type with no title resource, gets an empty label rather than an
    // error; the spoken description then begins with the spaced-out number.
    val typeLabel = policyItem.policyType?.titleRes?.let { stringResource(it) }.orEmpty()
    val position = stringResource(R.string.common_item_position_format, index + 1, count)
    // The card merges its children into one button node; the column below supplies that node's
    // description.
    AceCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .semantics(mergeDescendants = true) { role = Role.Button }
            .testTag("policy_card"),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The type icon is drawn only when the policy has a type; without one, the text column
            // starts at the row's 16dp padding.
            policyItem.policyType?.let {
                Image(painterResource(it.icon()), contentDescription = null, modifier = Modifier.size(32.dp))
            }
            // The description spells the number out one character at a time, e.g. "123" is read as
            // "1 2 3", between the type label and the position.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .semantics { contentDescription = "$typeLabel ${accessibleNumber(policyItem.policyNumber)} $position" },
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(text = typeLabel, style = heading3Style(colorResource(R.color.text_primary)))
                // The visible number is shown as stored; only the spoken description spaces it
                // out.
                Text(text = policyItem.policyNumber, style = body1Style(colorResource(R.color.text_primary)))
            }
            // The chevron is decorative and has no description.
            Image(painterResource(R.drawable.ic_chevron_right), contentDescription = null)
        }
    }
}

/** [text] beside an info icon. */
@Composable
fun InfoMessage(text: String, verticalAlignment: Alignment.Vertical = Alignment.Top) {
    // The alignment defaults to Top, so the icon stays beside the first line when the text wraps.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = verticalAlignment) {
        // The icon is decorative: it has no description and takes the link color as its tint.
        Icon(Icons.Filled.Info, contentDescription = null, tint = colorResource(R.color.link_text))
        Text(
            text = text,
            style = body1Style(colorResource(R.color.text_primary)),
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}

/**
 * The FAQ entries under the list: each question opens its answer in place, and the tap goes to
 * [onClick] with the question.
 */
@Composable
fun SupportLinks(modifier: Modifier = Modifier, links: List<Any>, onClick: (String) -> Unit) {
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // An entry that is not a FaqItem is shown by its toString() and has no answer to open.
        links.forEach { link ->
            val question = (link as? FaqItem)?.question ?: link.toString()
            // Each entry's open flag is remembered with the entry as its key; the flag lives only
            // while this composable stays in composition.
            val open = remember(link) { mutableStateOf(false) }
            Text(
                text = question,
                style = linkStyle(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Every tap both toggles the answer and reports the question, so onClick
                        // fires on closing as well as on opening.
                        open.value = !open.value
                        onClick(question)
                    }
                    .semantics { role = Role.Button }
                    .padding(vertical = 12.dp),
            )
            // The answer is shown only while the entry is open and is a FaqItem with a non-null
            // answer.
            if (open.value) {
                (link as? FaqItem)?.answer?.let {
                    Text(text = it, style = body1Style(colorResource(R.color.text_primary)))
                }
            }
            // A divider follows every entry, the last one included.
            AceDivider()
        }
    }
}
