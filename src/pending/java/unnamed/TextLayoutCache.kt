/*
 * Measures a one-line height and the extra height per added line once per instance, then turns
 * them into constraints whose minimum height fits a requested line count. getOrCreate reuses the
 * caller's instance, then the companion's most recent one, when all four inputs match, and
 * otherwise builds and stores a new one. The field named style holds the LayoutDirection and
 * fontFamily holds the direction-resolved TextStyle.
 */
package unnamed

/**
 * Measures the line heights of a text style to coerce constraints to a number of lines.
 *
 * The most recently created instance is kept and reused while its inputs stay the same.
 */
internal class TextLayoutCache private constructor(
    private val style: LayoutDirection,
    private val fontFamily: TextStyle,
    private val density: Density,
    private val fontResolver: FontFamily.Resolver
) {
    private val resolvedFamily = FontResolverFactory.resolveStyle(fontFamily, style)
    private var cachedLineSpacing = Float.NaN
    private var cachedHeight = Float.NaN

    companion object {
        private var cachedInstance: TextLayoutCache? = null
        fun getOrCreate(
            cached: TextLayoutCache?,
            layoutDirection: LayoutDirection,
            textStyle: TextStyle,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver
        ): TextLayoutCache {
            // A match needs an equal direction, an equal style, the same density value and the
            // very same resolver object, compared by reference.
            return if (cached != null &&
                layoutDirection == cached.style &&
                textStyle == cached.fontFamily &&
                density.density == cached.density.density &&
                fontFamilyResolver === cached.fontResolver
            ) {
                cached
            } else when {
                cachedInstance != null &&
                    layoutDirection == cachedInstance?.style &&
                    textStyle == cachedInstance?.fontFamily &&
                    density.density == cachedInstance?.density?.density &&
                    fontFamilyResolver === cachedInstance?.fontResolver -> {
                    cachedInstance!!
                }
                else -> {
                    TextLayoutCache(
                        layoutDirection,
                        FontResolverFactory.resolveStyle(textStyle, layoutDirection),
                        density,
                        fontFamilyResolver
                    ).also {
                        cachedInstance = it
                    }
                }
            }
        }
    }

    /**
     * NaN marks values not yet measured, so the two text measurements run only on the first call
     * per instance.
     */
    fun constrainToLines(constraints: Long, lineCount: Int): Long {
        var height = cachedHeight
        var lineSpacing = cachedLineSpacing
        if (height.isNaN() || lineSpacing.isNaN()) {
            height = TextMeasurer.measure(
                DefaultTextStyles.createLayoutParams(),
                resolvedFamily,
                ConstraintsUtil.create(),
                density,
                fontResolver,
                maxLines = 1,
                ellipsis = false
            ).height
            // Spacing is the two-line height minus the one-line height; for example, heights of 44
            // and 20 give 24.
            lineSpacing = TextMeasurer.measure(
                DefaultTextStyles.bsonLayoutParams(),
                resolvedFamily,
                ConstraintsUtil.create(),
                density,
                fontResolver,
                maxLines = 2,
                ellipsis = false
            ).height - height
            cachedHeight = height
            cachedLineSpacing = lineSpacing
        }
        // One line keeps the incoming minimum height. Otherwise, with a height of 20, a spacing of
        // 24 and 3 lines, 20 + 48 = 68, which is clamped into 0..maxHeight.
        val threshold = if (lineCount == 1) {
            constraints.minHeight()
        } else {
            Math.round(height + lineSpacing * (lineCount - 1))
                .coerceAtLeast(0)
                .coerceAtMost(constraints.maxHeight())
        }
        // Only the minimum height changes, while the width bounds and the maximum height pass
        // through.
        return ConstraintsUtil.create(constraints.minWidth(), constraints.maxWidth(), threshold, constraints.maxHeight())
    }

    /**
     * Returns the cached density.
     */
    fun getDensity2(): Density = density

    /**
     * Returns the cached font resolver.
     */
    fun getFontResolver() = fontResolver

    /**
     * Returns the cached fontFamily.
     */
    fun getFontFamily() = fontFamily

    /**
     * Returns the cached layoutDirection.
     */
    fun getStyle() = style
}
