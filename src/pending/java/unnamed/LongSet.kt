/*
 * Stores distinct longs in a growable array with linear search. The first size slots are live, and
 * removal shifts later entries down to keep them packed.
 */
package unnamed

class LongSet {
    private var values: LongArray = LongArray(2)
    var size = 0

    fun addValue(v: Long): Boolean {
        return add(v)
    }

    /**
     * Only the count is reset; old values stay in the array until they are overwritten.
     */
    fun clear() {
        this.size = 0
    }

    operator fun contains(v: Long): Boolean {
        for (i in 0 until this.size) {
            if (this.values[i] == v) {
                return true
            }
        }
        return false
    }

    operator fun get(index: Int): Long {
        return LongIds.of(this.values[index])
    }

    fun isEmpty(): Boolean {
        return this.size == 0
    }

    fun remove(value: Long): Boolean {
        for (i in 0 until this.size) {
            if (value == get(i)) {
                removeAt(i)
                return true
            }
        }
        return false
    }

    fun removeValue(value: Long): Boolean {
        return remove(value)
    }

    /**
     * Shifts later entries left by one; for example, [a, b, c] with removeAt(0) becomes [b, c]
     * with size 2. An index at or past size returns false.
     */
    fun removeAt(index: Int): Boolean {
        if (index < this.size) {
            for (i in index until this.size - 1) {
                this.values[i] = this.values[i + 1]
            }
            this.size--
            return true
        }
        return false
    }

    /**
     * Growth example: with capacity 2 and i = 2 the array becomes max(3, 4) = 4 long; with i = 9
     * it becomes 10. Writing past size raises size to i + 1, and newly grown gap slots hold 0.
     */
    fun add(i: Int, v: Long) {
        if (i >= this.values.size) {
            this.values = this.values.copyOf(Math.max(i + 1, values.size * 2));
        }
        this.values[i] = v
        if (i >= this.size) {
            this.size = i + 1
        }
    }

    /**
     * Appends at the end only when the value is absent, so duplicates are rejected after a linear
     * scan.
     */
    fun add(v: Long): Boolean {
        if (!contains(v)) {
            add(this.size, v)
            return true
        }
        return false
    }

}
