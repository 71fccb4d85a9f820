package unnamed

import java.util.NoSuchElementException

/**
 * [IntIntMap] is a container of key-value pairs with [Int] type keys and values.
 *
 * [IntIntMap] uses open addressing as its collision resolution strategy.
 *
 * This implementation makes no guarantees about the order of elements in the map.
 */
public sealed class IntIntMap {

    /**
     * keys, values and the metadata bytes share one slot index.
     */
    @PublishedApi
    @JvmField
    internal var keys: IntArray = EmptyIntArray

    @PublishedApi
    @JvmField
    internal var values: IntArray = EmptyIntArray

    // We use a backing array for the metadata as well.
    // Each slot is 8-bit that corresponds to the index in the key & values arrays.
    // The most significant bit denotes whether the slot is empty or deleted,
    // and the rest of the bits are used for the hash.
    @PublishedApi
    @JvmField
    internal var metadata: LongArray = EmptyLongArray

    @PublishedApi
    @JvmField
    internal var _size = 0 // Actual number of entries

    // The capacity is stored as a mask of bits (2^n - 1), so that
    // capacity % n transforms to capacity & (n - 1), saving the division.
    @PublishedApi
    @JvmField
    internal var capacityMask = 0

    /**
     * Returns the number of key/value pairs in the collection.
     */
    public val size: Int
        get() = _size

    /**
     * Returns the capacity of the map, stored as a bit mask.
     */
    public val capacity: Int
        get() = capacityMask

    /**
     * Returns `true` if the collection contains specified [key].
     */
    public operator fun contains(key: Int): Boolean = findKeyIndex(key) >= 0

    /**
     * Returns the index of given [key] in the map or -1 if not present.
     */
    internal fun findKeyIndex(key: Int): Int {
        // The low 7 bits of the spread hash tag the slot, the remaining bits pick the first group
        val hash = key.hashCode() * -862048943
        val spreadHash = hash xor (hash shl 16)
        val hash2 = spreadHash and 0x7F
        val probeMask = capacityMask
        // The low 7 bits become the slot tag and the remaining bits choose the starting slot.
        var probeOffset = (spreadHash ushr 7) and probeMask
        var probeIndex = 0
        while (true) {
            val metadata = this.metadata
            val groupIndex = probeOffset shr 3
            // Bit offset of the slot in its long, for example probeOffset 11 gives groupIndex 1
            // and shift 24. When shift is 0 the mask below clears the next long, because shl 64
            // acts as shl 0.
            val shift = (probeOffset and 7) shl 3
            // Reads the 8 metadata bytes starting at probeOffset, which may span two longs
            val group = ((metadata[groupIndex + 1] shl (64 - shift)) and ((-shift.toLong()) shr 63)) or
                (metadata[groupIndex] ushr shift)
            // Copies the tag into all 8 bytes, so a byte that matches becomes zero after the xor.
            val matches = (hash2 * 0x0101010101010101L) xor group
            // Sets the high bit of each zero byte. It can also flag bytes that don't match, so
            // every candidate's key is compared below.
            var candidates = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (candidates != 0L) {
                // Trailing zeros divided by 8 gives the byte, and so the slot, within the group.
                val index = ((candidates.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                if (keys[index] == key) {
                    return index
                }
                // Clears the lowest candidate bit.
                candidates = candidates and (candidates - 1L)
            }
            // A group holding an empty slot ends the probe sequence
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return -1
            }
            // The step grows by 8 each round (8, 16, 24, …), a triangular probe over the
            // power-of-two capacity.
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and probeMask
        }
    }

    /**
     * Returns the value corresponding to the given [key], or throws [NoSuchElementException] if
     * such a key is not present in the map.
     * @throws NoSuchElementException when [key] is missing.
     */
    public operator fun get(key: Int): Int {
        // A negative index means the key is absent.
        val index = findKeyIndex(key)
        if (index < 0) {
            throw NoSuchElementException("Cannot find value for key $key")
        }
        return values[index]
    }

    /**
     * Returns the value corresponding to the given [key], or [defaultValue] if such a key is not
     * present in the map.
     */
    public fun getOrDefault(key: Int, defaultValue: Int): Int {
        val index = findKeyIndex(key)
        return if (index >= 0) values[index] else defaultValue
    }

    /**
     * Indicates whether the map is empty.
     */
    public fun isEmpty(): Boolean = _size == 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntIntMap) return false
        // With equal sizes, finding every entry of this map in other is enough.
        if (other.size != size) return false

        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        // The final metadata long is never scanned as a group.
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // Skips groups in which no slot is full
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // The last group has one slot fewer
                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until slotCount) {
                    // A clear high bit in the byte marks a full slot.
                    if ((slot and 0xFFL) < 0x80L) {
                        // Group index times 8 plus the byte gives the slot in keys and values.
                        val index = (i shl 3) + j
                        val key = keys[index]
                        if (key !in other || values[index] != other[key]) return false
                    }
                    slot = slot shr 8
                }
                // Only the last group has fewer than 8 slots, so the scan is finished.
                if (slotCount != 8) return true
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // Skips groups in which no slot is full
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // The last group has one slot fewer
                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until slotCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        val index = (i shl 3) + j
                        val key = keys[index]
                        val value = values[index]
                        // Summing key xor value per entry keeps the hash independent of slot
                        // order, so equal maps hash alike.
                        hash += key.hashCode() xor value.hashCode()
                    }
                    slot = slot shr 8
                }
                if (slotCount != 8) return hash
            }
        }
        return hash
    }

    /**
     * Returns a string representation of this map.
     */
    override fun toString(): String {
        if (isEmpty()) return "{}"

        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        val lastIndex = metadata.size - 2
        return buildString {
            append('{')
            var index = 0
            for (i in 0..lastIndex) {
                var slot = metadata[i]
                // Skips groups in which no slot is full
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // The last group has one slot fewer
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            val slotIndex = (i shl 3) + j
                            val key = keys[slotIndex]
                            val value = values[slotIndex]
                            append(key).append("=").append(value)
                            // Counts printed entries so that no separator follows the last one.
                            index++
                            if (index < size) append(',').append(' ')
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) break
                }
            }
            append('}')
        }
    }
}
