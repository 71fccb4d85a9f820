/*
 * Three fixed directions that wrap a private Int; no other instances can be created.
 */
package unnamed

@JvmInline
internal value class ScrollDirection private constructor(private val value: Int) {
    companion object {
        val Start = ScrollDirection(0)
        val Center = ScrollDirection(1)
        val End = ScrollDirection(2)
    }
}
