/*
 * Open-addressing hash map from object keys to primitive floats, with one control byte per slot in
 * metadata beside the keys and valueObject arrays. A control byte below 0x80 marks a full slot and
 * holds seven hash bits, 0x80 an empty slot, 0xFE a reusable slot, and 0xFF the end of the table.
 * put goes through findIndex, which probes eight slots at a time and either finds the key or
 * claims a slot; when growthLeft runs out, rehashOrGrow compacts in place or moves everything into
 * larger arrays through resize.
 */
package unnamed

import kotlin.math.max

public class ObjectFloatMap<K : Any>(
    capacity: Int = 6
) : ObjectFloatMapBase<K>() {

    /**
     * Empty slots still claimable before rehashOrGrow is needed; reusing a 0xFE slot does not
     * reduce it.
     */
    private var growthLeft = 0

    init {
        if (capacity < 0) {
            ErrorUtils.throwIllegalArgument("Capacity must be a positive value.")
        }

        allocateArrays(CapacityUtils.sizeToCapacity(capacity))
    }

    /**
     * Products are taken as ULong so they cannot overflow: with capacity 15, 11 entries give 352 ≤
     * 375 and are rehashed in place, while 12 give 384 and the table grows.
     */
    private fun rehashOrGrow() {
        // Large tables that are at most 25/32 full are cleaned up in place, all others grow.
        if (capacity > 8 && entryCount.toULong() * 32UL <= capacity.toULong() * 25UL) {
            rehashInPlace()
        } else {
            resize(CapacityUtils.nextCapacity(capacity))
        }
    }

    /**
     * Refills metadata with the same pattern initMetadata uses, then restores the 0xFF end byte at
     * index capacity that the fill overwrote; a zero-capacity map's shared EmptyGroup is left
     * alone.
     */
    public fun clear() {
        entryCount = 0
        if (metadata !== CapacityUtils.EmptyGroup) {
            metadata.fill(-9187201950435737472L)
            val c = capacity
            val lastIndex = c shr 3
            val last = metadata[lastIndex]
            metadata[lastIndex] = last and (0xFFL shl ((c and 7) shl 3)).inv() or (0xFFL shl ((c and 7) shl 3))
        }
        keys.fill(null, 0, capacity)
        this.updateGrowthLeft()
    }

    /**
     * Re-places entries without allocating: after CapacityUtils.prepareForRehash each slot reading
     * 0xFE is moved, and a 0x80 slot seen on the way becomes scratch space for swaps.
     */
    private fun rehashInPlace() {
        val m = metadata
        val c = capacity
        val k = keys
        val v = valueObject
        CapacityUtils.prepareForRehash(m, c)

        var currentIndex = 0
        var firstDeletedIndex = -1
        while (currentIndex != c) {
            val index1 = currentIndex shr 3
            val indexShift = (currentIndex and 7) shl 3
            // Only slots marked for rehashing (0xFE) are moved.
            when (m[index1] shr indexShift and 0xFF) {
                0x80L -> {
                    firstDeletedIndex = currentIndex
                    currentIndex++
                    continue
                }

                0xFEL -> {}

                else -> {
                    currentIndex++
                    continue
                }
            }

            val hash = ((k[currentIndex]?.hashCode() ?: 0) * -862048943).let { it xor (it shl 16) }
            val h1 = hash ushr 7
            val newIndex = findEmptySlot(h1)
            val m1 = hash and 0x7F
            // Kotlin's infix and binds looser than minus, so these are distances from the probe
            // start wrapped by capacity; dividing by 8 gives the eight-slot probe group.
            val probeOffset1 = newIndex - (h1 and c) and c
            val probeOffset2 = currentIndex - (h1 and c) and c
            if (probeOffset1 / 8 != probeOffset2 / 8) {
                val currentIndex2 = newIndex shr 3
                val indexShift2 = (newIndex and 7) shl 3
                when (m[currentIndex2] shr indexShift2 and 0xFF) {
                    // Target is empty: move the entry there, mark the old slot 0x80 and keep it as
                    // the next scratch slot.
                    0x80L -> {
                        m[currentIndex2] = m[currentIndex2] and  (0xFFL shl indexShift2).inv() or (m1.toLong() shl indexShift2)
                        m[index1] = m[index1] and (0xFFL shl indexShift).inv() or  (0x80L shl indexShift)
                        k[newIndex] = k[currentIndex]
                        k[currentIndex] = null
                        v[newIndex] = v[currentIndex]
                        v[currentIndex] = 0f
                        firstDeletedIndex = currentIndex
                    }

                    else -> {
                        // Target also awaits a move: swap the two entries through the scratch
                        // slot, then step currentIndex back so the entry swapped in is processed
                        // next.
                        m[currentIndex2] = m[currentIndex2] and (0xFFL shl indexShift2).inv() or (m1.toLong() shl indexShift2)
                        if (firstDeletedIndex == -1) {
                            firstDeletedIndex = CapacityUtils.findDeletedSlot(
                                m,
                                currentIndex + 1,
                                c
                            )
                        }
                        k[firstDeletedIndex] = k[newIndex]
                        k[newIndex] = k[currentIndex]
                        k[currentIndex] = k[firstDeletedIndex]
                        v[firstDeletedIndex] = v[newIndex]
                        v[newIndex] = v[currentIndex]
                        v[currentIndex] = v[firstDeletedIndex]
                        currentIndex--
                    }
                }
                // Copies word 0's first seven control bytes into the last word with 0x80 as its
                // top byte, keeping that word in step after each change.
                m[m.lastIndex] = (m[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE
            } else {
                // Target and current share a probe group, so the entry stays and only its control
                // byte is rewritten.
                m[index1] = (m1.toLong() shl indexShift) or ((255L shl indexShift).inv() and m[index1])
                m[m.lastIndex] = (m[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE
            }

            currentIndex++
        }
        this.updateGrowthLeft()
    }

    /**
     * Probes at offsets 0, 8, 24, 48 and so on until a group has a byte with top bit set and bit 0
     * clear, true of 0x80 and 0xFE but not of full bytes or 0xFF.
     */
    private fun findEmptySlot(hash: Int): Int {
        val c = capacity
        var h = hash and c
        var move = 0
        while (true) {
            val m = metadata
            val h1 = h shr 3
            val indexShift = (h and 7) shl 3
            // Gathers eight control bytes starting at slot h from two words; the mask term is zero
            // when indexShift is 0, since Kotlin treats a shift by 64 as 0. For h = 5 it takes
            // three bytes of word h1 and five of word h1 + 1.
            val current = ((m[h1] ushr indexShift) or ((m[h1 + 1] shl (64 - indexShift)) and (-indexShift.toLong() shr 63)))
            val newMatches = current and (current.inv() shl 7) and -9187201950435737472L
            if (newMatches != 0L) {
                return (h + (newMatches.countTrailingZeroBits() shr 3)) and c
            }
            move += 8
            h = h + move and c
        }
    }

    /**
     * Returns the key's slot when present; otherwise claims a slot, writes its byte, increments
     * entryCount and returns the slot's inverse, so slot 5 yields -6 and the caller stores the
     * key.
     */
    private fun findIndex(key: K?): Int {
        val ke = key?.hashCode() ?: 0
        val m = (ke * -862048943).let { it xor (it shl 16) }
        val n = m ushr 7
        val k = m and 127
        val c = capacity
        var h = n and c
        var step = 0
        while (true) {
            val metadata = metadata
            val h1 = h shr 3
            val index = (h and 7) shl 3
            val current = ((metadata[h1] ushr index) or ((metadata[h1 + 1] shl (64 - index)) and (-index.toLong() shr 63)))
            val v = current xor (k * 72340172838076673L)
            var matches = (v.inv() and (v - 72340172838076673L)) and -9187201950435737472L
            // Each set bit is a candidate slot; the key itself is compared with == to confirm, and
            // the lowest candidate is cleared per pass.
            while (matches != 0L) {
                val index2 = (h + (matches.countTrailingZeroBits() shr 3)) and c
                if (keys[index2] == key) {
                    return index2
                }
                matches = matches and (matches - 1L)
            }
            // The group holds an empty slot, so the key is absent: insert it.
            if (((current.inv() shl 6) and current) and -9187201950435737472L != 0L) {
                var index3 = findEmptySlot(n)
                // Only claiming a 0x80 slot spends budget, so at zero budget anything but a 0xFE
                // slot triggers rehashOrGrow; the search repeats because the arrays may have
                // changed.
                if (growthLeft == 0 && (this.metadata[index3 shr 3] shr ((index3 and 7) shl 3) and 0xFF) != 254L) {
                    rehashOrGrow()
                    index3 = findEmptySlot(n)
                }
                entryCount++
                val growthLeftNow = growthLeft
                val newMetadata = this.metadata
                val slotIndex = index3 shr 3
                val slot = newMetadata[slotIndex]
                val shift = (index3 and 7) shl 3
                growthLeft = growthLeftNow - (if ((slot shr shift and 0xFF) == 0x80L) 1 else 0)
                val newCapacity = capacity
                newMetadata[slotIndex] = (0xFFL shl shift).inv() and slot or (k.toLong() shl shift)
                // Copies the updated word to the slot's mirrored word; capacity 7 and slot 2 give
                // ((2 - 7) and 7) + 7 = 10, shifted right by 3, word 1.
                newMetadata[(((index3 - 7) and newCapacity) + (newCapacity and 7)) shr 3] = newMetadata[slotIndex]
                return index3.inv()
            }
            step += 8
            h = (h + step) and c
        }
    }

    private fun updateGrowthLeft() {
        growthLeft = (CapacityUtils.maxSizeFor(capacity) - entryCount)
    }

    /**
     * Capacity 7 gets 2 words and 15 gets 3, always with room for the 0xFF end byte at index
     * capacity; growthLeft is recomputed from the unchanged entryCount.
     */
    private fun initMetadata(capacity: Int) {
        metadata = when (capacity) {
            0 -> CapacityUtils.EmptyGroup
            else -> LongArray(((capacity + 15) and 7.inv()) shr 3).apply { fill(-9187201950435737472L) }
        }
        // Marks the end of the table with a sentinel byte.
        val last = metadata[capacity shr 3]
        metadata[capacity shr 3] =
            (255L shl ((capacity and 7) shl 3)).inv() and last or (255L shl ((capacity and 7) shl 3))
        this.updateGrowthLeft()
    }

    private fun allocateArrays(capacity: Int) {
        this.capacity = if (capacity > 0) max(7, CapacityUtils.normalizeCapacity(capacity)) else 0
        initMetadata(this.capacity)
        this.keys = arrayOfNulls<Any>(this.capacity) as Array<K?>
        this.valueObject = FloatArray(this.capacity)
    }

    /**
     * Walks the source's words except the last, copying each byte below 128 through put and
     * skipping words that are all 0x80 or 0xFE. The final walked word is trimmed to seven slots,
     * so capacity 7 reads slots 0-6 and capacity 15 reads 0-14.
     */
    public fun putAll(from: ObjectFloatMapBase<K>) {
        val fromKeys = from.keys
        val fromValueObject = from.valueObject
        val fromMetadata = from.metadata
        val lastIndex = fromMetadata.lastIndex - 1

        if (lastIndex >= 0) {
            var bitIndex = 0
            while (true) {
                var bits = fromMetadata[bitIndex]
                if ((bits.inv() shl 7) and bits and -9187201950435737472L != -9187201950435737472L) {
                    val shifted = (bitIndex - lastIndex).inv() ushr 31
                    val bitsToProcess = 8 - shifted

                    var mask = 0
                    while (mask < bitsToProcess) {
                        if ((bits and 255L) < 128L) {
                            val elementIndex = (bitIndex shl 3) + mask
                            val key = fromKeys[elementIndex] as K?
                            put(key, fromValueObject[elementIndex])
                        }
                        bits = bits shr 8
                        mask++
                    }

                    if (bitsToProcess != 8) {
                        break
                    }
                }

                if (bitIndex == lastIndex) {
                    return
                }
                bitIndex++
            }
        }
    }

    /**
     * Old arrays must be read before allocateArrays replaces them, since findEmptySlot then works
     * on the new metadata. entryCount is unchanged, so the budget set during allocation already
     * counts the copied entries.
     */
    private fun resize(newCapacity: Int) {
        val currentMetadata = metadata
        val currentKeys = keys
        val currentValues = valueObject
        val currentCapacity = capacity
        allocateArrays(newCapacity)
        val newMetadata = metadata
        val newKeys = keys
        val newValues = valueObject
        val newCapacity = capacity

        for (i in 0 until currentCapacity) {
            if ((currentMetadata[i shr 3] shr ((i and 7) shl 3)) and 0xFF < 0x80L) {
                val key = currentKeys[i] as K?
                val hash = ((key?.hashCode() ?: 0) * -862048943).let { it xor (it shl 16) }
                val newIndex = findEmptySlot(hash ushr 7)
                val newMetadataIndex = newIndex shr 3
                val shiftAmount = (newIndex and 7) shl 3
                newMetadata[newMetadataIndex] =
                    (newMetadata[newMetadataIndex] and (0xFFL shl shiftAmount).inv()) or
                    ((hash and 0x7F).toLong() shl shiftAmount)
                val mirrorIndex = (((newIndex - 7) and newCapacity) + (newCapacity and 7)) shr 3
                newMetadata[mirrorIndex] = newMetadata[newMetadataIndex]

                newKeys[newIndex] = key
                newValues[newIndex] = currentValues[i]
            }
        }
    }

    /**
     * Inserts or overwrites: a new key's inverted index from findIndex is turned back into the
     * slot before storing.
     */
    internal fun put(key: K?, value: Float) {
        val index = findIndex(key).let { if (it < 0) it.inv() else it }
        keys[index] = key
        valueObject[index] = value
    }

}
