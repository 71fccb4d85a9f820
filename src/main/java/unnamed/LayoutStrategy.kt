/*
 * Declares a layout contract that takes one of six numbered modes and runs a caller block with a
 * Toggleable receiver.
 */
package unnamed

interface LayoutStrategy {
    /**
     * An inline value class over an Int, so two modes are equal when their numbers, one to six,
     * are equal.
     */
    @JvmInline
    public value class LayoutModes(private val value: Int) {
        public companion object {
            public val first: LayoutModes = LayoutModes(1)
            public val second: LayoutModes = LayoutModes(2)
            public val third: LayoutModes = LayoutModes(3)
            public val fourth: LayoutModes = LayoutModes(4)
            public val fifth: LayoutModes = LayoutModes(5)
            public val sixth: LayoutModes = LayoutModes(6)
        }
    }


    public fun <T> layout(mode: LayoutModes, block: Toggleable.() -> T?): T?


    interface Toggleable {
        val enabled: Boolean
    }
}
