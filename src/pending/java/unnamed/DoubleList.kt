/*
 * Appends doubles to an array that grows by at least doubling, and counts every value of the
 * passed array as existing data.
 */
package unnamed

internal class DoubleList(bufferWithData: DoubleArray) : GrowableBuffer() {
    private var buffer = bufferWithData

    override var size = bufferWithData.size
        private set

    init {
        // Reserve an initial capacity of 10 elements
        ensureCapacity(10)
    }

    fun add(x: Double) {
        ensureCapacity()
        buffer[size++] = x
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // For example, a capacity of 10 that must hold 11 grows to 20, which keeps the cost of
            // each append constant on average.
            val newCapacity = maxOf(requiredCapacity, buffer.size * 2)
            buffer = buffer.copyOf(newCapacity)
        }
    }

    override fun toArray(): DoubleArray {
        return buffer.copyOf(size)
    }
}
