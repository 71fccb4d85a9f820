package unnamed

import androidx.compose.ui.text.SpanStyle

/**
 * A clickable part of a text shown by ClickableHtmlText: the [text] to find (the first match, same
 * case), what a click does, and the style the link gets ([style], or [spanStyle] as some callers
 * name it).
 */
class ClickableSpan(
    val text: String,
    val onClick: () -> Unit,
    val style: SpanStyle? = null,
    val spanStyle: SpanStyle? = null,
) {
    /** The form with the click as a trailing lambda. */
    constructor(text: String, onClick: () -> Unit) : this(text, onClick, null, null)

    val legalText: String get() = text
    val onClickAction: () -> Unit get() = onClick
    val contentDescription: SpanStyle? get() = style ?: spanStyle
}

/** Where one [ClickableSpan] stands in the shown text. */
data class LinkInfo(
    val startIndexInclusive: Int,
    val endIndexExclusive: Int,
    val legalText: String,
    val onClickAction: () -> Unit,
    val contentDescription: SpanStyle?,
)

/** A copy of this field for the screen to read (the form's map keeps its own). */
fun PaymentMethodField.copyField(): PaymentMethodField = copy()
