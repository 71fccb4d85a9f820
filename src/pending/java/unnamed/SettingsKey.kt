/*
 * Wraps a TextLayoutContext so it can serve as a key in hash-based caches. Two keys are equal, and
 * hash alike, when the fields that affect text layout match. Style is compared only on its
 * layout-affecting attributes, overflow goes through TextOverflowHelper, and constraints count
 * only by their maximum width and height.
 */
package unnamed

/**
 * Cache key that compares the layout-relevant parts of a [TextLayoutContext].
 */
class SettingsKey(val state: TextLayoutContext) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsKey) return false

        // The checks run one by one and return false at the first mismatch; all of them must pass
        // to reach true.
        if (state.text != other.state.text) return false
        // Two styles that differ only in attributes that do not affect layout still count as equal
        // here.
        if (!state.style.hasSameLayoutAffectingAttributes(other.state.style)) return false
        if (state.fontFamily != other.state.fontFamily) return false
        if (state.maxLines != other.state.maxLines) return false
        if (state.softWrap != other.state.softWrap) return false
        if (!TextOverflowHelper.areEqual(state.overflow, other.state.overflow)) return false
        if (state.placeholder != other.state.placeholder) return false
        if (state.minLines !== other.state.minLines) return false
        if (state.lineHeight !== other.state.lineHeight) return false
        // Minimum constraints are ignored: two contexts that differ only in min width or min
        // height compare equal.
        if (ConstraintsUtil.maxWidth(state.constraints) != ConstraintsUtil.maxWidth(other.state.constraints)) {
            return false
        }
        if (ConstraintsUtil.maxHeight(state.constraints) != ConstraintsUtil.maxHeight(other.state.constraints)) {
            return false
        }

        return true
    }

    /**
     * Mirrors equals field for field, using the same layout-aware helpers, so equal keys always
     * hash alike. A field removed from equals must also be removed here.
     */
    override fun hashCode(): Int {
        var hash = state.text.hashCode()
        hash = 31 * hash + state.style.hashCodeLayoutAffectingAttributes()
        hash = 31 * hash + state.fontFamily.hashCode()
        hash = 31 * hash + state.maxLines.hashCode()
        hash = 31 * hash + state.softWrap.hashCode()
        hash = 31 * hash + TextOverflowHelper.hashCodeOf(state.overflow)
        hash = 31 * hash + state.placeholder.hashCode()
        hash = 31 * hash + state.minLines.hashCode()
        hash = 31 * hash + state.lineHeight.hashCode()
        hash = 31 * hash + ConstraintsUtil.maxWidth(state.constraints).hashCode()
        hash = 31 * hash + ConstraintsUtil.maxHeight(state.constraints).hashCode()
        return hash
    }
}
