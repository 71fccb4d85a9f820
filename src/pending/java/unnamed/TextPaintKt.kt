/*
 * Copies a text span style onto a brush text paint: size, typeface, locales, font features,
 * geometric transform, color or brush, shadow, decoration, draw style and letter spacing.
 * Attributes the paint alone cannot carry are returned as a reduced style for the caller to apply
 * as a span. These are required Sp letter spacing, a visible background and a baseline shift. A
 * separate helper sets subpixel and linear flags plus hinting from a render motion.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color

/**
 * Applies [style] to this [BrushTextPaint]. Returns the attributes that have to be applied as a
 * span instead, or null if there are none.
 */
internal fun BrushTextPaint.applyTextStyle(
    style: TextSpanStyle,
    resolveTypeface: (TextFontFamily?, TextFontWeight, TextFontStyle, TextFontSynthesis) -> Typeface,
    density: ScreenDensity,
    requiresLetterSpacing: Boolean
): TextSpanStyle? {
    // Sp converts through density to pixels, while Em scales the current size, so 2em on a 14px
    // paint gives 28px. Any other kind leaves textSize unchanged.
    when (style.fontSize.type) {
        TextUnitKind.Sp ->
            textSize = with(density) { style.fontSize.toPx() }

        TextUnitKind.Em ->
            textSize *= style.fontSize.value
    }

    // If its null, we assume we haven't updated font so don't feel like we have to override the typeface.
    if (style.hasFontInfo()) {
        // Unset weight and style default to Normal and synthesis defaults to All before
        // resolveTypeface is called.
        val fontFamily: TextFontFamily? = style.fontFamily
        val fontWeight = style.fontWeight ?: TextFontWeight.Normal
        val fontStyle = style.fontStyle ?: TextFontStyle.Normal
        val fontSynthesis = style.fontSynthesis ?: TextFontSynthesis.All
        typeface = resolveTypeface(fontFamily, fontWeight, fontStyle, fontSynthesis)
    }

    // Locales are set only when they differ from the current list.
    if (style.localeList != null && style.localeList != TextLocaleList.current) {
        TextLocaleApplier.setTextLocales(this, style.localeList)
    }

    if (style.fontFeatureSettings != null && style.fontFeatureSettings != "") {
        fontFeatureSettings = style.fontFeatureSettings
    }

    // scaleX multiplies and skewX adds, so both combine with whatever the paint already had.
    if (style.textGeometricTransform != null && style.textGeometricTransform != TextGlyphTransform.None) {
        textScaleX *= style.textGeometricTransform.scaleX
        textSkewX += style.textGeometricTransform.skewX
    }

    applyComposeColor(style.color)
    applyBrush(style.brush, PaintSize.Unspecified, style.alpha)

    applyShadow(style.shadow)
    applyTextDecoration(style.textDecoration)

    applyForegroundStyle(style.drawStyle)

    // Paint letter spacing is in em, so Sp is converted against the scaled font size: 2px with
    // textSize 20 and textScaleX 1 gives 0.1. A zero Sp value leaves the paint's spacing as it
    // was.
    if (style.letterSpacing.type == TextUnitKind.Sp && style.letterSpacing.value != 0f) {
        val fontSize = textSize * textScaleX
        val letterSpacingPx: Float = with(density) { style.letterSpacing.toPx() }
        // avoid dividing by zero
        if (fontSize != 0f) letterSpacing = letterSpacingPx / fontSize
    } else if (style.letterSpacing.type == TextUnitKind.Em) {
        letterSpacing = style.letterSpacing.value
    }

    return createSpanStyleOverride(
        style.letterSpacing,
        requiresLetterSpacing,
        style.backgroundColor,
        style.baselineShift
    )
}

/**
 * Returns [Float.MIN_VALUE] in place of zero.
 */
internal fun minNonZero(f: Float): Float {
    // For example, 0f becomes the smallest positive float, while 0.5f comes back unchanged.
    return if (f == 0f) Float.MIN_VALUE else f
}

internal fun createSpanStyleOverride(
    letterSpacing: TextUnitValue,
    requiresLetterSpacing: Boolean,
    background: Color,
    baselineShift: TextBaselineShift?
): TextSpanStyle? {
    // Letter spacing goes into the span only when the caller requires it and it is a non-zero Sp
    // value. A background counts only if it is neither unspecified nor transparent. Fields not
    // overridden are left unspecified or null.
    val shouldOverrideLetterSpacing = requiresLetterSpacing &&
        letterSpacing.type == TextUnitKind.Sp && letterSpacing.value != 0f
    val shouldOverrideColor = background != Color.Unspecified && background != Color.Transparent
    val shouldOverrideBaselineShift = baselineShift != null && baselineShift != TextBaselineShift.None

    return if (shouldOverrideLetterSpacing || shouldOverrideColor || shouldOverrideBaselineShift) {
        TextSpanStyle(
            letterSpacing = if (shouldOverrideLetterSpacing) letterSpacing else TextUnitValue.Unspecified,
            baselineShift = if (shouldOverrideBaselineShift) baselineShift else null,
            backgroundColor = if (shouldOverrideColor) background else Color.Unspecified
        )
    } else null
}

/**
 * fontSynthesis alone does not count, so a style setting only synthesis keeps the paint's
 * typeface.
 */
internal fun TextSpanStyle.hasFontInfo() =
    fontFamily != null || fontStyle != null || fontWeight != null

internal fun BrushTextPaint.applyTextFlags(motion: TextRenderMotion?) {
    // A null motion is treated as Static.
    val style = motion ?: TextRenderMotion.Static

    // 0x80 is Paint.SUBPIXEL_TEXT_FLAG
    flags = if (style.subpixelTextPositioning) flags or 0x80 else flags and 0x80.inv()

    // Linear adds the linear flag and turns hinting off. FontHinting turns hinting on and None
    // turns it off. Neither of these two clears a linear flag that is already set.
    when (style.linearity) {
        TextRenderMotion.Linearity.Linear -> {
            // 0x40 is Paint.LINEAR_TEXT_FLAG
            flags = flags or 0x40
            hinting = Paint.HINTING_OFF
        }

        TextRenderMotion.Linearity.FontHinting -> {
            flags
            hinting = Paint.HINTING_ON
        }

        TextRenderMotion.Linearity.None -> {
            flags
            hinting = Paint.HINTING_OFF
        }

        else -> flags
    }
}
