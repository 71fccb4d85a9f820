/*
 * Appends unsigned bytes to a buffer that starts with the given data and grows on demand.
 */
package unnamed

class ByteArrayBuilder(bufferWithData: UByteArray) : GrowableBuffer() {
    private var buffer = bufferWithData
    private var position = bufferWithData.size

    init {
        growArray(10)
    }

    override fun toBoxedValue(): Any = toByteArray()

    override fun growArray(requiredCapacity: Int) {
        // Grows to at least double the current size: a 3-byte buffer asked for 10 becomes 10, and
        // one of 8 becomes 16.
        if (buffer.size < requiredCapacity) buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
    }

    override val size: Int
        get() = position

    fun append(value: UByte) {
        growArray()
        buffer[position++] = value
    }

    fun toByteArray(): UByteArray = buffer.copyOf(size)
}
