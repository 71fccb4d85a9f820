/*
 * A growable char buffer that begins full with the given array and appends one char at a time. It
 * grows when space runs out.
 */
package unnamed

import kotlin.math.max

internal class CharArrayBuilder(bufferWithData: CharArray) : GrowableBuffer() {
    private var buffer: CharArray = bufferWithData
    private var length: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(minCapacity: Int) {
        val array = buffer
        if (array.size < minCapacity) {
            // A size-4 buffer asked for 10 grows to max(10, 8) = 10. A size-8 buffer asked for 9
            // grows to 16.
            buffer = array.copyOf(max(minCapacity, buffer.size * 2))
        }
    }

    override fun getLength(): Int {
        return length
    }

    fun appendChar(c: Char) {
        ensureCapacity()
        buffer[length++] = c
    }

    /**
     * Trimmed to length, so unused capacity never leaks out.
     */
    override fun toCharArray(): CharArray {
        return buffer.copyOf(length)
    }
}
