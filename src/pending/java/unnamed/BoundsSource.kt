package unnamed

/**
 * Describes how bounds are resolved from a source or fixed value.
 */
sealed class BoundsSource {

    /**
     * Resolves bounds from the wrapped paint.
     */
    class WrappedBounds(val bounds: BlendPaint) : BoundsSource() {
        /**
         * Reads the paint's bounds on every call, so later changes to the paint show up here.
         */
        override fun resolveBounds(): Rect = bounds.getBounds()
    }

    /**
     * Uses fixed bounds provided by the caller.
     */
    class ConstantBounds(val bounds: Rect) : BoundsSource() {
        override fun resolveBounds(): Rect = bounds

        /**
         * Equal when the rectangles are equal; hashCode uses the same rectangle so the two stay
         * consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConstantBounds) return false
            if (bounds != other.bounds) return false
            return true
        }

        override fun hashCode(): Int = bounds.hashCode()
    }

    /**
     * Derives bounds from a source reference; a paint is built from the source when it is not resolved.
     */
    class DerivedBounds(val source: SourceRef) : BoundsSource() {
        /**
         * A paint is built only for an unresolved source; for a resolved one this stays null.
         */
        val bounds: BlendPaint? = if (!SourceUtils.isResolved(source)) {
            val bounds = BlendPaintFactory.create()
            bounds.addSource(source)
            bounds
        } else {
            null
        }

        /**
         * Always resolves from the source, never from the paint built above.
         */
        override fun resolveBounds(): Rect = SourceUtils.resolveRect(source)

        /**
         * Only the source counts, so the paint built in the initializer never affects equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DerivedBounds) return false
            if (source != other.source) return false
            return true
        }

        override fun hashCode(): Int = source.hashCode()
    }

    /**
     * Resolves the final bounds rectangle for the source.
     */
    abstract fun resolveBounds(): Rect
}
