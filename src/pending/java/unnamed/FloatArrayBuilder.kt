/*
 * Appends floats after the contents of the initial buffer, grows storage as needed, and returns a
 * copy trimmed to size.
 */
package unnamed

internal class FloatArrayBuilder(initialBuffer: FloatArray) : GrowableBuffer<FloatArray>() {
    private var buffer: FloatArray = initialBuffer
    override var size: Int = initialBuffer.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Grows to at least double the current size: a buffer of 10 asked for 15 becomes 20,
            // and asked for 25 it becomes 25.
            val newSize = capacity.coerceAtLeast(buffer.size * 2)
            buffer = buffer.copyOf(newSize)
        }
    }

    fun add(value: Float) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun toArray(): FloatArray = buffer.copyOf(size)
}
