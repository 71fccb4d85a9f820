/*
 * Grows a byte array that starts out holding the given bytes as its content, at least doubling its
 * length whenever more room is needed. It returns a copy trimmed to the bytes actually held.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

class ByteArrayBuilder2(bufferWithData: ByteArray) : GrowableBuffer() {

    private var buffer: ByteArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // The new length is the larger of the request and double the old length. For example,
            // 3 bytes asked for 10 grow to 10, and 10 bytes asked for 11 grow to 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun currentSize(): Int = size

    fun appendByte(value: Byte) {
        ensureCapacity()
        buffer[currentSize()] = value
        ++size
    }

    override fun toByteArray(): ByteArray {
        // Returns a copy, so later appends never change an array that was already handed out.
        return buffer.copyOf(currentSize())
    }
}
