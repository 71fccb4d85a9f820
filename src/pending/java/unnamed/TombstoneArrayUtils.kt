/*
 * Helpers for a CompactArrayMap whose removed entries keep their slot, with removedMarker as the
 * value, until compaction.
 */
package unnamed

internal object TombstoneArrayUtils {

    val removedMarker: Any = Any()

    fun compact(hf: CompactArrayMap<*, *>) {
        compactEntries(hf)
    }

    /**
     * Binary-searches the first mSize keys for hash; a missing hash and a removed entry both
     * return null.
     */
    fun lookup(hf: CompactArrayMap<*, *>, hash: Int): Any? {
        val index = ArrayIndexUtils.binarySearch(hf.keys, hf.mSize, hash)
        if (index >= 0) {
            val removed = hf.values[index]
            if (removed !== removedMarker) {
                return removed
            }
        }
        return null
    }

    /**
     * Shifts surviving entries left in order and nulls vacated values, so values [a, removed, b]
     * become [a, b] with mSize 2.
     */
    fun compactEntries(hf: CompactArrayMap<*, *>) {
        var lastFilledIndex = 0
        for (index in 0 until hf.mSize) {
            if (hf.values[index] !== removedMarker) {
                if (index != lastFilledIndex) {
                    hf.keys[lastFilledIndex] = hf.keys[index]
                    hf.values[lastFilledIndex] = hf.values[index]
                    hf.values[index] = null
                }
                lastFilledIndex++
            }
        }
        hf.needsCompaction = false
        hf.mSize = lastFilledIndex
    }
}
