/*
 * Read side of an open-addressing map from Long keys to values. Each slot has one control byte,
 * and these are packed eight to a Long in controlWords beside parallel keys and values arrays.
 * Lookups hash the key into a 7-bit tag and a start slot, test eight control bytes at once, then
 * confirm each candidate against keys. equals, hashCode and toString share one scan over the
 * control words that visits only slots whose byte is below 128.
 */
package unnamed

internal sealed class LongHashMapBase {
    public var size: Int = 0
        internal set

    internal var keys: LongArray = GroupTables.emptyGroups()
    internal var values: Array<Any?> = EMPTY_ARRAY
    internal var controlWords: LongArray = EMPTY_LONGS
    internal var mask: Int = 0

    // Probes groups of 8 control bytes for slots whose low 7 hash bits match the key
    internal inline operator fun contains(key: Long): Boolean {
        val scrambled = key.hashCode() * -862048943
        val hash = scrambled xor (scrambled shl 16)
        val h2 = hash and 0x7F
        val mask = this.mask
        // g is a slot index, not a group index, so a group of eight can start at any slot and span
        // two control words.
        var g = (hash ushr 7) and mask
        var m: Long
        var step = 0
        while (true) {
            val g8 = (g shr 3)
            val bitOffset = (g and 7) * 8
            val control =
                ((this.controlWords[g8] ushr bitOffset) or
                        ((this.controlWords[g8 + 1] shl (-bitOffset and 63)) and ((-bitOffset).toLong() shr 63)))
            // The xor zeroes each byte equal to the tag. The rest of the expression sets the high
            // bit of those zero bytes, marking candidate slots that the key comparison then
            // confirms.
            m = ((h2 * 0x0101010101010101L) xor control).let {
                it.inv() and (it - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            }
            while (m != 0L) {
                // Trailing zeros divided by 8 give the byte, and so the slot offset, within the
                // group; m and (m - 1) then clears that candidate.
                val idx = (m.countTrailingZeroBits() shr 3)
                if (this.keys[(g + idx) and mask] == key) return true
                m = m and (m - 1)
            }
            // A byte with its high bit set and bit 1 clear ends the search as absent; otherwise
            // probing moves on to another group.
            if ((control and (control.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) return false
            step += 8
            // The step grows by 8 each round, so from g = 5 with mask 63 the probe visits 13, then
            // 29, then 53.
            g = (g + step) and mask
        }
    }

    /**
     * Same probe as contains, but returns the stored value. A null result means either that the
     * key is absent or that it holds null; equals tells the two apart with contains.
     */
    internal inline operator fun get(key: Long): Any? {
        val scrambled = key.hashCode() * -862048943
        val hash = scrambled xor (scrambled shl 16)
        val h2 = hash and 0x7F
        val mask = this.mask
        var g = (hash ushr 7) and mask
        var step = 0
        while (true) {
            val g8 = (g shr 3)
            val bitOffset = (g and 7) shl 3
            val control =
                ((this.controlWords[g8] ushr bitOffset) or
                        ((this.controlWords[g8 + 1] shl (-bitOffset and 63)) and ((-bitOffset).toLong() shr 63)))
            var m = ((h2 * 0x0101010101010101L) xor control).let {
                it.inv() and (it - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            }
            while (m != 0L) {
                val idx = (m.countTrailingZeroBits() shr 3)
                val index = (g + idx) and mask
                if (this.keys[index] == key) return values[index]
                m = m and (m - 1)
            }
            if ((control and (control.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) return null
            step += 8
            g = (g + step) and mask
        }
    }

    public fun isEmpty(): Boolean = size == 0

    public override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LongHashMapBase) return false

        if (other.size != this.size) return false

        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords
        val lastControlWordIndex = controlWords.size - 2

        for (i in 0..lastControlWordIndex) {
            var controlWord = controlWords[i]

            // Skip groups whose slots are all empty or deleted
            val fullCells: Long = (controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L

            if (fullCells != -9187201950435737472L) {
                // The last group holds only 7 slots
                val slotCount = 8 - ((i - lastControlWordIndex).inv() ushr 31)

                for (j in 0 until slotCount) {
                    // A control byte under 128 marks an occupied slot. Shifting controlWord right
                    // by 8 each round brings the next slot's byte down.
                    if ((controlWord and 0xffL) < 128L) {
                        val elementIndex = (i shl 3) + j
                        val key = keys[elementIndex]
                        val value = values[elementIndex]
                        // A null value matches only if other holds the same key with a null value.
                        // Since the sizes already match, finding every entry of this in other is
                        // enough.
                        if (value == null) {
                            if (other.get(key) != null || !other.contains(key))
                                return false
                        } else {
                            if (value != other[key])
                                return false
                        }
                    }
                    controlWord = controlWord shr 8
                }

                if (slotCount != 8) return true
            }
        }
        return true
    }

    public override fun hashCode(): Int {
        var result = 0

        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords
        val lastControlWordIndex = controlWords.size - 2

        for (i in 0..lastControlWordIndex) {
            var controlWord = controlWords[i]

            // Skip groups whose slots are all empty or deleted
            val fullCells: Long = (controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L

            if (fullCells != -9187201950435737472L) {
                // The last group holds only 7 slots
                val slotCount = 8 - ((i - lastControlWordIndex).inv() ushr 31)

                for (j in 0 until slotCount) {
                    if ((controlWord and 0xffL) < 128L) {
                        val elementIndex = (i shl 3) + j
                        val key = keys[elementIndex]
                        val value = values[elementIndex]

                        // Summing per-entry hashes makes the result independent of slot order, so
                        // equal maps with different layouts get the same hash; a null value
                        // contributes 0.
                        result += key.hashCode() xor value.hashCode()
                    }
                    controlWord = controlWord shr 8
                }

                if (slotCount != 8) return result
            }
        }
        return result
    }

    public override fun toString(): String {
        if (isEmpty()) return "{}"
        val sb = StringBuilder()

        sb.append('{')

        var found: Int = 0
        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords
        val lastControlWordIndex = controlWords.size - 2

        for (i in 0..lastControlWordIndex) {
            var controlWord = controlWords[i]

            // Skip groups whose slots are all empty or deleted
            val fullCells: Long = (controlWord.inv() shl 7) and controlWord and -0x7f7f7f7f7f7f7f80L

            if (fullCells != -9187201950435737472L) {
                // The last group holds only 7 slots
                val slotCount = 8 - ((i - lastControlWordIndex).inv() ushr 31)

                for (j in 0 until slotCount) {
                    if ((controlWord and 0xffL) < 128L) {
                        val elementIndex = (i shl 3) + j
                        val key = keys[elementIndex]
                        val value = values[elementIndex]

                        // Printing "(this)" avoids endless recursion when the map contains itself.
                        sb.append(key).append("=").append(if (value === this) "(this)" else value)
                        // Counting up to size leaves no separator after the last entry, for
                        // example {1=a, 2=b}.
                        if (++found < size) sb.append(',').append(' ')
                    }
                    controlWord = controlWord shr 8
                }

                if (slotCount != 8) break
            }
        }

        sb.append('}')
        return sb.toString()
    }
}
