package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp

/** A part of a [LinkText]'s text that runs [onClick] when tapped, drawn in [style]. */
data class TextLink(
    val text: String,
    val onClick: () -> Unit,
    val style: SpanStyle? = null,
)

/** A [TextLink] in the default link style. */
fun LinkSpan(text: String, onClick: () -> Unit): TextLink = TextLink(text, onClick)

/**
 * Shows [text] in [style]; the first occurrence of each link's text in it becomes a tappable link
 * (underlined unless the link gives its own style). A link whose text is not found adds nothing.
 */
@Composable
fun LinkText(text: String, links: List<TextLink>, modifier: Modifier = Modifier, style: TextStyle = bodyTextStyle()) {
    val linkColor = colorResource(ColorTokens.link)
    val found = links.mapNotNull { link ->
        val start = if (link.text.isEmpty()) -1 else text.indexOf(link.text)
        if (start < 0) null else Triple(start, start + link.text.length, link)
    }.sortedBy { it.first }
    val annotated = buildAnnotatedString {
        var index = 0
        for ((start, end, link) in found) {
            if (start < index) continue
            append(text.substring(index, start))
            val spanStyle = link.style ?: SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)
            withLink(LinkAnnotation.Clickable(link.text, TextLinkStyles(spanStyle)) { link.onClick() }) {
                append(text.substring(start, end))
            }
            index = end
        }
        append(text.substring(index))
    }
    Text(annotated, modifier = modifier, style = style)
}

/** [text] in [style]. */
@Composable
fun StyledText(text: String, modifier: Modifier = Modifier, style: TextStyle = bodyTextStyle()) {
    Text(text = text, modifier = modifier, style = style)
}

/** A text button showing [phoneNumber] as a link with a phone icon; a tap runs [onClick]. */
@Composable
fun PhoneLinkButton(phoneNumber: String, onClick: () -> Unit) {
    val linkColor = colorResource(ColorTokens.link)
    TextButton(onClick = onClick) {
        Row {
            Icon(Icons.Filled.Phone, contentDescription = null, tint = linkColor)
            Text(
                phoneNumber,
                modifier = Modifier.padding(start = 8.dp),
                style = bodyTextStyle(linkColor).copy(textDecoration = TextDecoration.Underline),
            )
        }
    }
}
