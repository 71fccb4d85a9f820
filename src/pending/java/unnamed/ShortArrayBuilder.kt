/*
 * Appends shorts to a growable array, keeping the count of values apart from the array's capacity;
 * toArray copies out only the filled part.
 */
package unnamed

class ShortArrayBuilder :
    GrowableBuffer {
    var buffer: ShortArray
    var size: Int

    /**
     * The given array is used as is, and all of its elements count as data.
     */
    constructor(bufferWithData: ShortArray) : super() {
        buffer = bufferWithData
        size = buffer.size
        ensureCapacity(10)
    }

    override fun ensureCapacity(newCapacity: Int) {
        if (buffer.size < newCapacity) {
            // Capacity at least doubles, so a size of 10 that needs 11 grows to 20.
            buffer =
                buffer.copyOf(/* newSize = */ newCapacity.coerceAtLeast(
                    buffer.size * 2,
                ))
        }
    }

    override fun count() = size

    fun append(value: Short) {
        ensureCapacity()
        buffer[count()] = value
        size = count() + 1
    }

    override fun toArray(): ShortArray =
        buffer.copyOf(
            /* newSize = */ count(),
        )
}
