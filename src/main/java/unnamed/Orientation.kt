/*
 * Start/end marker over an Int; the private constructor allows only START and END.
 */
package unnamed

@JvmInline
value class Orientation private constructor(private val value: Int) {

    companion object {
        val START = Orientation(0)
        val END = Orientation(1)
    }
}
