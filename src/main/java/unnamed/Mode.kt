/*
 * Wraps an Int inline; two predefined instances hold 0 and 1.
 */
package unnamed

@JvmInline
value class Mode(private val value: Int) {
    companion object {
        val first: Mode = Mode(0)
        val second: Mode = Mode(1)
    }
}
