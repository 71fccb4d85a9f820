/*
 * Read-only Set view of a PackedHashStorage: size and membership checks delegate to it, and
 * iteration scans its metadata words to yield stored elements.
 */
package unnamed

internal class ReadOnlySet(val source: PackedHashStorage) : Set<Any?> {
    override val size: Int get() = source.count()
    override fun iterator(): Iterator<Any?> = iterator {
        val elements = source.elements
        val metadata = source.metadata
        val lastIndex = metadata.size - 2
        // Walk each metadata group of 8 slots and yield the elements of full slots
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // Skips the group when every byte has its high bit set and low bit clear, since none
            // of those bytes can pass the full-slot test below.
            if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // Gives 8 for every group before lastIndex and 7 for the last; for example, when i
                // equals lastIndex, 0.inv().ushr(31) is 1.
                val bitCount = 8 - (i - lastIndex).inv().ushr(31)
                for (j in 0 until bitCount) {
                    if (slot and 0xFFL < 0x80L) {
                        yield(elements[(i shl 3) + j])
                    }
                    slot = slot shr 8
                }
                // Only the last group scans 7 slots, so iteration ends there.
                if (bitCount != 8) return@iterator
            }
        }
    }
    override fun containsAll(elements: Collection<Any?>) = elements.all(source::contains)
    override fun contains(element: Any?) = source.contains(element)
    override fun isEmpty() = source.isEmpty()
}
