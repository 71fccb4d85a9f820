/*
 * Read-only core of a list whose first size slots of elements hold its items, and subclasses must
 * keep the two in step. Membership goes through indexOf, and toString goes through joinToString.
 * Equality and hashing read only those first size slots, so spare capacity never counts.
 */
package unnamed

abstract class ObjectList<E>(initialCapacity: Int) {
    var size: Int = 0
    /**
     * Zero capacity reuses EmptyArrays.emptyObjectArray() instead of allocating, and size starts
     * at 0 either way.
     */
    var elements: Array<Any?> = if (initialCapacity == 0) EmptyArrays.emptyObjectArray() else arrayOfNulls<Any?>(initialCapacity)

    operator fun contains(element: E): Boolean {
        return indexOf(element) >= 0
    }

    /**
     * A null target matches null slots, and any other target's own equals decides, so [a, null, a]
     * gives 0 for a and 1 for null.
     */
    fun indexOf(element: E): Int {
        val content = elements
        val count = size
        if (element == null) {
            for (index in 0 until count) {
                if (content[index] == null) return index
            }
        } else {
            for (index in 0 until count) {
                if (element.equals(content[index])) return index
            }
        }
        return -1
    }

    fun isEmpty(): Boolean {
        return size == 0
    }

    fun isNotEmpty(): Boolean {
        return size != 0
    }

    /**
     * The default limit of -1 never equals an index, so nothing is cut. With [a, b, c] and limit 2
     * the result is "a, b...".
     */
    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((E) -> CharSequence)? = null
    ): String {
        return buildString {
            append(prefix)
            val content = elements
            for (index in 0 until size) {
                val element = content[index]
                // Reaching the limit ends the output without the postfix
                if (index == limit) {
                    append(truncated)
                    return@buildString
                }
                if (index != 0) append(separator)
                if (transform == null) {
                    append(element)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    append(transform(element as E))
                }
            }
            append(postfix)
        }
    }

    /**
     * Any ObjectList subclass with the same size and pairwise == elements counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ObjectList<*> && other.size == size) {
            val content = elements
            val otherContent = other.elements
            for (index in 0 until size) {
                if (content[index] != otherContent[index]) return false
            }
            return true
        }
        return false
    }

    /**
     * Each hash is multiplied by 31 and summed, so order is ignored: [1, 2] and [2, 1] both give
     * 93.
     */
    override fun hashCode(): Int {
        val content = elements
        var hashCode = 0
        for (index in 0 until size) {
            hashCode += content[index].hashCode() * 31
        }
        return hashCode
    }

    override fun toString(): String {
        // A list holding itself prints "(this)" instead of recursing forever.
        return joinToString(prefix = "[", postfix = "]") { if (it === this) "(this)" else it.toString() }
    }
}
