/*
 * Renders HTML strings as Compose text. Both composables parse HTML with HtmlCompat and turn the
 * resulting Spanned into an AnnotatedString through buildAnnotatedText, which keeps only italic,
 * bold, underline and foreground-color spans. ClickableHtmlText then finds each link's legal text
 * and rebuilds the string as styled plain segments interleaved with clickable link annotations.
 * The links are kept on a stack so the rebuild walks the text from left to right.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.core.text.HtmlCompat
import java.util.Stack
import unnamed.AnalyticsParams2 as LogAttributes

/**
 * Supports HTML strings and clickable links. Doesn't necessarily support every HTML feature/format.
 */
@Composable
fun ClickableHtmlText(
    text: String,
    clickableTextLinkInfos: List<ClickableSpan>,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current
) {
    // Legacy mode separates block elements with blank lines, unlike the compact mode in HtmlText,
    // so link positions are searched in text with this spacing.
    val unformattedText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val formattedText = unformattedText.buildAnnotatedText()
    // Links are pushed in descending start order, so each pop yields the link with the lowest
    // remaining start index.
    val clickableInfoStack = Stack<LinkInfo>()

    // Filter out the clickable text links not included in the text string
    clickableTextLinkInfos.filter { clickableTextLinkInfo ->
        formattedText.text.contains(clickableTextLinkInfo.legalText)
    }.mapNotNull {
        // Only the first occurrence of each legal text is linked, and the search matches case.
        val startIndex: Int =
            formattedText.text.indexOf(it.legalText, startIndex = 0, ignoreCase = false)
        // indexOf returns -1 when the text is absent, and such entries are dropped by mapNotNull.
        if (startIndex >= 0) LinkInfo(
            startIndexInclusive = startIndex,
            endIndexExclusive = startIndex + it.legalText.length,
            legalText = it.legalText,
            onClickAction = it.onClickAction,
            contentDescription = it.contentDescription
        ) else null
    }.sortedByDescending {
        it.startIndexInclusive
    }.forEach { clickableTextLinkInfo ->
        clickableInfoStack.push(clickableTextLinkInfo)
    }

    // lastIndex marks the end of text already appended; each pass moves it to a link's end or to
    // the full length.
    var lastIndex = 0
    val styledText = buildAnnotatedString {
        // As a do-while, the body runs once even for empty text; an empty stack then appends an
        // empty segment and the loop stops at 0.
        do {
            val clickableLinkOffset = if (clickableInfoStack.empty()) null else clickableInfoStack.pop()

            // With no links left, the rest of the text is appended and lastIndex reaches the end,
            // which ends the loop.
            if (clickableLinkOffset == null) {
                append(formattedText.subSequence(startIndex = lastIndex, endIndex = formattedText.length))
                lastIndex = formattedText.length
            } else {
                // A link starting before lastIndex overlaps an earlier one; for example, links at
                // 0..10 and 5..12 make the second one logged and skipped, and lastIndex stays at
                // 10.
                if(lastIndex > clickableLinkOffset.startIndexInclusive){
                    Logger.e(Exception("overlapping link text"), LogAttributes.builder().put("title", clickableLinkOffset.legalText).build())
                } else {
                    // Text between the previous link's end and this link's start keeps its HTML
                    // styles, because AnnotatedString.subSequence carries its spans; adjacent
                    // links skip this step.
                    if(lastIndex < clickableLinkOffset.startIndexInclusive){
                        append(formattedText.subSequence(startIndex = lastIndex, endIndex = clickableLinkOffset.startIndexInclusive))
                    }
                    // The clickable annotation is tagged "clickable" and runs onClickAction when
                    // tapped; a non-null contentDescription value is used as the link's
                    // TextLinkStyles.
                    withLink(
                        LinkAnnotation.Clickable(
                            "clickable",
                            clickableLinkOffset.contentDescription?.let {
                                    TextLinkStyles(style = it)
                            }) {
                            clickableLinkOffset.onClickAction.invoke()
                        }
                    ) {
                        // The legal text is appended as a plain String, so HTML spans inside the
                        // link range are not carried over.
                        append(clickableLinkOffset.legalText)
                    }
                    // If the legal text "Terms" starts at 6, endIndexExclusive is 11, so the next
                    // plain segment starts at 11.
                    lastIndex = clickableLinkOffset.endIndexExclusive
                }
            }
        } while (lastIndex < formattedText.length)
    }
    Text(
        text = styledText, modifier = modifier, style = style
    )
}

/**
 * Renders a formatted text from HTML. Doesn't necessarily support every HTML feature/format.
 */
@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current
) {
    // Compact mode separates block elements with single newlines, and no links are handled here.
    val unformattedText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
    val formattedText = unformattedText.buildAnnotatedText()
    Text(
        text = formattedText, modifier = modifier, style = style
    )
}

/**
 * The plain text is copied first, and the supported spans are then applied again at the same
 * offsets. Other span types, and StyleSpans other than italic, bold and bold-italic, add no style.
 */
fun Spanned.buildAnnotatedText(): AnnotatedString = buildAnnotatedString {
    val spanned = this@buildAnnotatedText
    append(spanned.toString())

    // Asking for Object spans over the whole length returns every span, so overlapping spans each
    // add their own style.
    spanned.getSpans(0, spanned.length, Object::class.java).forEach { span ->
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.ITALIC -> {
                    addStyle(
                        SpanStyle(fontStyle = FontStyle.Italic), start, end
                    )
                }

                Typeface.BOLD -> {
                    addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold), start, end
                    )
                }

                // Bold-italic sets both weight and style in one SpanStyle.
                Typeface.BOLD_ITALIC -> {
                    addStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic
                        ), start, end
                    )
                }
            }

            is UnderlineSpan -> addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline), start, end
            ) // add more styling from html if you want
            is ForegroundColorSpan -> addStyle(
                SpanStyle(color = androidx.compose.ui.graphics.Color(span.foregroundColor)),
                start,
                end
            )
        }
    }

}
