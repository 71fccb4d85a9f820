/*
 * Uses a growable IntArray as a stack of ints and can sort it in place as consecutive triples.
 * push stores the triple (alpha + gamma, beta + gamma, gamma), pushRange appends four raw ints,
 * and pop removes one int at a time from the end. sort runs a recursive quicksort over
 * triple-aligned offsets, compares the first element and then the second, and swaps whole triples.
 */
package unnamed

class TripleSorter(size: Int) {
    private var data: IntArray = IntArray(size)
    var size: Int = 0
        private set

    operator fun get(index: Int): Int {
        return data[index]
    }

    fun push(alpha: Int, beta: Int, gamma: Int) {
        val index = size
        size += 3
        // The array doubles once the new size reaches capacity; for example, capacity 8 holding 6
        // ints grows to 16 on the next push.
        if (size >= data.size)
            data = data.copyOf(data.size * 2)
        data[index] = alpha + gamma
        data[index + 1] = beta + gamma
        data[index + 2] = gamma
    }

    fun pushRange(first: Int, second: Int, third: Int, fourth: Int) {
        val index = size
        size += 4
        if (size >= data.size)
            data = data.copyOf(data.size * 2)
        data[index] = first
        data[index + 1] = second
        data[index + 2] = third
        data[index + 3] = fourth
    }

    fun pop(): Int {
        return data[--size]
    }

    val isNotEmpty: Boolean
        get() = size != 0

    /**
     * Sorts the stored triples by their first element, then by their second.
     */
    fun sort() {
        // Records left by pushRange or pop can break the triple alignment that the sort needs.
        if (size % 3 != 0) preconditionFailed("Array size not a multiple of 3")
        if (size > 3)
            // to is the offset of the last triple; for example, size 9 sorts the offsets 0, 3 and
            // 6.
            sortRange(0, size - 3, 3)
    }

    private fun sortRange(from: Int, to: Int, step: Int) {
        if (from < to) {
            val middle = partition(from, to, step)
            sortRange(from, middle - step, step)
            sortRange(middle + step, to, step)
        }
    }

    /**
     * The triple at to is the pivot. Triples ordering at or before it move left, then the pivot is
     * swapped to i + step and that offset is returned.
     */
    private fun partition(from: Int, to: Int, step: Int): Int {
        var i = from - step
        for (j in (from..(to - step) step step)) {
            if (lessThan(j, to)) {
                i += step
                swapAt(i, j)
            }
        }
        i += step
        swapAt(i, to)
        return i
    }

    private fun lessThan(indexA: Int, indexB: Int): Boolean {
        val a1 = data[indexA]
        val b1 = data[indexB]
        if (a1 < b1) return true
        // The third element is never compared, and equal pairs count as less-or-equal.
        return a1 == b1 && data[indexA + 1] <= data[indexB + 1]
    }

    private fun swapAt(indexA: Int, indexB: Int) {
        data.swap(indexA, indexB)
        data.swap(indexA + 1, indexB + 1)
        data.swap(indexA + 2, indexB + 2)
    }
}
