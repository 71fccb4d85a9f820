/*
 * Caches the text layout input and layout result for one piece of styled text, so a layout is
 * redone only when its inputs or constraints change. The text parameters come from the constructor
 * or updateLayoutParams, and setConstraints supplies the Density. setConstraints must run before
 * any layout, because that Density is read with a non-null assertion. layoutWithConstraints builds
 * or reuses the stored result, which requireLayoutResult then returns. Intrinsic size queries
 * share the cached layout input, and getIntrinsicHeight also keeps the height for the last width
 * it was asked about.
 */
package unnamed

import kotlin.math.min

internal class ParagraphLayoutCache(
    private var text: AnnotatedString,
    private var style: TextStyle2,
    private var fontFamilyResolver: FontFamilyDefaults.FontFamilyResolver,
    private var overflow: TextOverflow,
    private var softWrap: Boolean,
    private var maxLines: Int,
    private var minLines: Int,
    private var placeholders: List<Any?>?,
) {
    /**
     * Built only when minLines is greater than 1, and handed back to getOrCreate on each such
     * layout.
     */
    private var paragraphIntrinsics: TextLayoutCache? = null
    /**
     * Set only by setConstraints; it is read with !! in getLayoutInput, createLayoutResult and the
     * minLines path.
     */
    private var constraints: Density? = null
    /**
     * Packed size taken from the last Density, compared in setConstraints to detect a change.
     */
    private var lastConstraints: Long = ConstraintsHelper.unspecified()
    /**
     * Holds the layout direction that layoutInput was built for.
     */
    private var density: LayoutDirection? = null
    private var layoutInput: TextLayoutInput? = null
    private var layoutResult: TextLayoutResult? = null
    /**
     * A value of -1 means nothing is cached; invalidate resets both fields to it.
     */
    private var cachedIntrinsicHeight = -1
    private var cachedIntrinsicHeightInputWidth = -1

    fun getLayoutDensity(): Density? {
        return constraints
    }

    fun getLayoutResultOrNull(): TextLayoutResult? {
        return layoutResult
    }

    /**
     * Returns the intrinsic height for [width]; the result for the last width is cached.
     */
    fun getIntrinsicHeight(width: Int, layoutDirection: LayoutDirection): Int {
        // A width of -1 never hits the cache, because -1 is the empty marker.
        return if (width == cachedIntrinsicHeightInputWidth && width != -1) {
            cachedIntrinsicHeight
        } else {
            // Calls computeLayout rather than layoutWithConstraints, so layoutResult is left
            // unchanged.
            val layoutInfo = computeLayout(
                constraints = Constraints(0, width, 0, Int.MAX_VALUE), layoutDirection = layoutDirection
            )
            LayoutUtils.ceilToInt(layoutInfo.height).also {
                cachedIntrinsicHeightInputWidth = width
                cachedIntrinsicHeight = it
            }
        }
    }

    /**
     * Stores nothing itself; it pairs the current layout input with constraints adjusted for
     * softWrap, overflow and the maximum intrinsic width, plus the resolved line limit and an
     * ellipsis flag.
     */
    fun computeLayout(constraints: Long, layoutDirection: LayoutDirection): TextLayoutInfo {
        val input = getLayoutInput(layoutDirection)
        return TextLayoutInfo(
            input,
            LayoutSizeHelper.computeConstraints(constraints, softWrap, overflow, input.maxIntrinsicWidth),
            LayoutSizeHelper.resolveMaxLines(softWrap, overflow, maxLines),
            overflow == TextOverflow.Ellipsis,
        )
    }

    fun layoutWithConstraints(constraints: Long, layoutDirection: LayoutDirection): Boolean {
        var newConstraints = constraints
        // With minLines at 1 or less, the incoming constraints are used unchanged.
        if (minLines > 1) {
            // Apply minLines to the incoming constraints
            val newParagraphIntrinsics = paragraphIntrinsics.let {
                TextLayoutCache.getOrCreate(
                    it, layoutDirection, style, this.constraints!!, fontFamilyResolver
                )
            }
            paragraphIntrinsics = newParagraphIntrinsics
            newConstraints = newParagraphIntrinsics.getLineConstraints(
                constraints = newConstraints, minLines = minLines
            )
        }

        val prevResult = layoutResult
        // Returns true whenever layoutResult is replaced. The prevResult!! in the next branch
        // cannot fail, because needsRelayout returns true for a null result.
        return if (needsRelayout(prevResult, newConstraints, layoutDirection)) {
            val newLayoutInfo = computeLayout(newConstraints, layoutDirection)
            layoutResult = createLayoutResult(layoutDirection, newConstraints, newLayoutInfo)
            true
        } else if (!ConstraintsUtil.isSame(newConstraints, prevResult!!.layoutContext.constraints)) {
            // Only the constraints differ, so the old layoutInfo is wrapped with the new
            // constraints instead of laying out again.
            layoutResult = createLayoutResult(layoutDirection, newConstraints, prevResult.layoutInfo)
            true
        } else {
            false
        }
    }

    /**
     * Leaves paragraphIntrinsics and the recorded direction in place; the next getLayoutInput
     * rebuilds the input because it is null.
     */
    fun invalidate() {
        layoutInput = null
        layoutResult = null
        cachedIntrinsicHeight = -1
        cachedIntrinsicHeightInputWidth = -1
    }

    fun getLayoutInput(layoutDirection: LayoutDirection): TextLayoutInput {
        return layoutInput.let {
            // The input is reused only if it exists, was built for this direction and is not
            // stale.
            val localInput = if (it != null &&
                density == layoutDirection &&
                !it.isStale()
            ) {
                it
            } else {
                TextLayoutInput(
                    text = text,
                    style = FontResolverFactory.resolveStyle(style, layoutDirection),
                    placeholders = placeholders ?: emptyList(),
                    density = constraints!!,
                    fontFamilyResolver = fontFamilyResolver,
                )
            }
            density = layoutDirection
            // Stores the chosen input in layoutInput through a property reference, then returns
            // it.
            localInput.also(::layoutInput::set)
        }
    }

    /**
     * Determine if recalculating the layout result is necessary given new layout constraints
     * and direction.
     */
    fun needsRelayout(
        prevResult: TextLayoutResult?, constraints: Long, layoutDirection: LayoutDirection
    ): Boolean {
        val input = prevResult
        // The checks run in order: a missing result, a stale paragraph or a new direction force a
        // layout; identical constraints reuse the result; a different max width forces a layout.
        // Otherwise, a layout is needed only if the height no longer fits or the last layout
        // overflowed. For example, a previous height of 40 with a new max height of 30 returns
        // true, while 50 without overflow returns false.
        return when {
            input == null -> true
            input.layoutInfo.paragraph.isStale() -> true
            layoutDirection != input.layoutContext.layoutDirection -> true
            ConstraintsUtil.isSame(constraints, input.layoutContext.constraints) -> false
            ConstraintsUtil.maxWidth(constraints) !=
                    ConstraintsUtil.maxWidth(input.layoutContext.constraints) -> true
            else -> ConstraintsUtil.maxHeight(constraints) < input.layoutInfo.height ||
                    input.layoutInfo.hasOverflow
        }
    }

    fun setConstraints(inputConstraints: Density?) {
        val oldConstraints = constraints
        val newConstraints = inputConstraints?.let { ConstraintsHelper.sizeOf(it) }
            ?: ConstraintsHelper.unspecified()
        // On the first call the Density is only stored. Later calls invalidate when the input is
        // null or its size differs. A non-null Density of the same size leaves the old one in
        // place.
        when {
            oldConstraints == null -> {
                constraints = inputConstraints
                lastConstraints = newConstraints
            }
            (inputConstraints == null || !ConstraintsHelper.sameSize(lastConstraints, newConstraints)) -> {
                constraints = inputConstraints
                lastConstraints = newConstraints
                invalidate()
            }
        }
    }

    /**
     * Return the paragraph widget's minimum width, ceiled to the nearest integer.
     */
    fun getMinIntrinsicWidth(layoutDirection: LayoutDirection): Int {
        return LayoutUtils.ceilToInt(getLayoutInput(layoutDirection).minIntrinsicWidth)
    }

    /**
     * Return the paragraph widget's maximum width, ceiled to the nearest integer.
     */
    fun getMaxIntrinsicWidth(layoutDirection: LayoutDirection): Int {
        return LayoutUtils.ceilToInt(getLayoutInput(layoutDirection).maxIntrinsicWidth)
    }

    fun requireLayoutResult(): TextLayoutResult {
        check(layoutResult != null) { "You must call layoutWithConstraints first" }
        return layoutResult!!
    }

    fun createLayoutResult(layoutDirection: LayoutDirection, newConstraints: Long, layoutInfo: TextLayoutInfo): TextLayoutResult {
        // Takes the narrower of the text's max intrinsic width and the laid-out width, and
        // constrain below then clamps the packed size to newConstraints.
        val width = min(
            layoutInfo.paragraph.maxIntrinsicWidth,
            layoutInfo.width
        )
        val layoutContext = TextLayoutContext(
            text = text,
            style = style,
            placeholders = placeholders ?: emptyList(),
            maxLines = maxLines,
            softWrap = softWrap,
            overflow = overflow,
            layoutIntrinsics = constraints!!,
            layoutDirection = layoutDirection,
            fontFamilyResolver = fontFamilyResolver,
            constraints = newConstraints,
        )
        val intSize = MathUtil.packIntSize(
            width = LayoutUtils.ceilToInt(width),
            height = LayoutUtils.ceilToInt(layoutInfo.height)
        )
        return TextLayoutResult(
            layoutContext = layoutContext, layoutInfo = layoutInfo, constrainedSize = constrain(newConstraints, intSize)
        )
    }

    /**
     * Every call invalidates the caches, even when all values match the current ones.
     */
    fun updateLayoutParams(
        text: AnnotatedString,
        style: TextStyle2,
        fontFamilyResolver: FontFamilyDefaults.FontFamilyResolver,
        overflow: TextOverflow,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        placeholders: List<Any?>?
    ) {
        this.text = text
        this.style = style
        this.fontFamilyResolver = fontFamilyResolver
        this.overflow = overflow
        this.softWrap = softWrap
        this.maxLines = maxLines
        this.minLines = minLines
        this.placeholders = placeholders
        invalidate()
    }
}
