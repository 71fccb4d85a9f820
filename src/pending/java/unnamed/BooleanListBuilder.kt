/*
 * Collects Boolean values in a primitive BooleanArray: the given array's whole length counts as
 * existing data, add appends after it, and build returns a copy trimmed to the filled count.
 */
package unnamed

/** A list builder for Boolean that does not require unboxing. */
class BooleanListBuilder(bufferWithData: BooleanArray) : GrowableBuffer<BooleanArray>() {

    var buffer: BooleanArray
    var size: Int

    init {
        buffer = bufferWithData
        size = buffer.size
        ensureCapacity(10)
    }

    override val position: Int
        get() = size


    override fun ensureCapacity(minCapacity: Int) {
        if (buffer.size < minCapacity) {
            // Doubles the length but never goes below the request; e.g. length 3 with minimum 10
            // gives max(6, 10) = 10.
            val newSize = buffer.size.shl(1).coerceAtLeast(minCapacity)
            buffer = buffer.copyOf(newSize)
        }
    }

    fun add(element: Boolean) {
        ensureCapacity()
        buffer[size++] = element
    }

    override fun build(): BooleanArray = buffer.copyOf(position)
}
