package unnamed

/**
 * A mutable reference to an [Int] value.
 */
class IntRef(
    /**
     * The [Int] element of the reference.
     */
    var element: Int = 0
) {
    /**
     * Returns the [element] of this reference followed by its hash code in hexadecimal.
     */
    override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
