/*
 * Turns a plain string and a text style into a CharSequence for layout: emoji processing first,
 * then, unless no styling is needed, a Spannable carrying a no-op span for line-through, line
 * height, indent, span styles and placeholders. SpannableStyling and PlaceholderSpans attach the
 * spans, in the order written below.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle

import androidx.emoji2.text.EmojiCompat

internal object StyledTextBuilder {
    /**
     * A span that changes nothing in the paint; attached over the text when the decoration is
     * line-through.
     */
    private val NO_OP_STYLE = object : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {}
    }

    fun buildStyledText(
        text: String,
        textContextHash: Float,
        style: TextStyle2,
        spanStyles: List<AnnotatedString.Range<SpanStyle>>,
        placeholders: List<AnnotatedString.Range<Placeholder>>,
        density: Density,
        resolveTypeface: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface,
        shouldEnableEmojiSupport: Boolean,
    ): CharSequence {
        val emojiConsumedText = if (shouldEnableEmojiSupport && EmojiCompat.isConfigured()) {
            // Processes the whole string with no emoji limit; EmojiMatch.All selects replacing
            // every emoji, otherwise the default strategy applies.
            EmojiCompat.get().process(
                text, 0, text.length, Int.MAX_VALUE,
                if (style.platformStyle?.paragraphStyle?.emojiMatch == EmojiMatch.All)
                    EmojiCompat.REPLACE_STRATEGY_ALL
                else EmojiCompat.REPLACE_STRATEGY_DEFAULT
            )!!
        } else {
            text
        }

        // early return to prevent unnecessary creation of spannable strings as well as span creation and attachment.
        if (spanStyles.isEmpty() &&
            placeholders.isEmpty() &&
            style.textIndent == TextIndentStyle.None &&
            TextUnitHelper.isUnspecified(style.lineHeight)
        ) {
            return emojiConsumedText
        }

        // A Spannable returned by EmojiCompat is reused so its emoji spans stay; anything else is
        // copied into a SpannableString.
        val spannableString = if (emojiConsumedText is Spannable) {
            emojiConsumedText
        } else {
            SpannableString(emojiConsumedText)
        }

        if (style.textDecoration == TextDecorationStyle.LineThrough) {
            SpannableStyling.setSpanStyle(
                spannableString,
                NO_OP_STYLE,
                0,
                text.length
            )
        }

        // The spec-aware line height path runs when the paragraph flag is unset or an explicit
        // spec exists, falling back to LineHeightSpec.Default; only a set flag with no spec uses
        // the plain setter.
        @Suppress("DEPRECATION")
        if (!hasTextStyleFlag(style) || style.lineHeightSpec != null) {
            SpannableStyling.setLineHeightWithStyle(
                spannableString,
                style.lineHeight,
                textContextHash,
                density,
                style.lineHeightSpec ?: LineHeightSpec.Default
            )
        } else {
            SpannableStyling.setLineHeight(
                spannableString,
                style.lineHeight,
                textContextHash,
                density
            )
        }
        SpannableStyling.setTextIndent(
            spannableString,
            style.textIndent,
            textContextHash,
            density
        )

        SpannableStyling.setSpanStyles(
            spannableString,
            style,
            spanStyles,
            density,
            resolveTypeface
        )

        // Placeholders are attached last, after all span styles.
        PlaceholderSpans.setPlaceholders(spannableString, placeholders, density)
        return spannableString
    }

    /**
     * A missing platform or paragraph style counts as false.
     */
    fun hasTextStyleFlag(style: TextStyle2): Boolean {
        return style.platformStyle?.paragraphStyle?.flag ?: false
    }
}
