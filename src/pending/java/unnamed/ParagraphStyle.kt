/*
 * Describes paragraph layout (alignment, direction, line height, indent, line breaking,
 * hyphenation and motion), with every field unset by default. Construction rejects a negative line
 * height, and merge builds a new style from this one and the fields of another.
 */
package unnamed

data class ParagraphStyle(
    val textAlign: TextAlign = TextAlign.Unspecified,
    val textDirection: TextDirection = TextDirection.Unspecified,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val textIndent: TextIndent? = null,
    val platformStyle: PlatformParagraphStyle? = null,
    val lineHeightStyle: LineHeightStyle? = null,
    val lineBreak: LineBreak = LineBreak.Unspecified,
    val hyphens: Hyphens = Hyphens.Unspecified,
    val textMotion: TextMotion? = null
) {
    init {
        // An unspecified line height skips the check. A NaN value fails the >= test and is
        // rejected too, so -2 sp or NaN throw while 0 sp passes.
        if (lineHeight != TextUnit.Unspecified && !(lineHeight.value >= 0.0f)) {
            val message = "lineHeight can't be negative (" + lineHeight.value + ")"
            throw IllegalStateException(message.toString())
        }
    }

    fun merge(other: ParagraphStyle?): ParagraphStyle {
        // A null argument returns this same instance unchanged.
        if (other == null) return this
        return r66.a(
            this,
            other.textAlign,
            other.textDirection,
            other.lineHeight,
            other.textIndent,
            other.platformStyle,
            other.lineHeightStyle,
            other.lineBreak,
            other.hyphens,
            other.textMotion
        )
    }
}
