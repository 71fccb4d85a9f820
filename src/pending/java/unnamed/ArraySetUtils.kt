/*
 * Lookup helpers for a HashArraySet that keeps sorted hashes beside its entries: binary search
 * finds a matching hash, then neighbours with equal hashes are scanned.
 */
package unnamed

import java.util.ConcurrentModificationException

fun HashArraySet<*>.allocArrays(allocSize: Int) {
    hashes = IntArray(allocSize)
    array = arrayOfNulls(allocSize)
}

fun HashArraySet<*>.hashIndex(hash: Int): Int {
    val count = size
    return try {
        ArrayIndexUtils.binarySearch(hashes, count, hash)
    } catch (e: IndexOutOfBoundsException) {
        // An out-of-range index means size and arrays disagree, reported as concurrent
        // modification.
        throw ConcurrentModificationException()
    }
}

// Returns the index of [key] among entries with [hash], or the complement of the slot after them.
fun HashArraySet<*>.indexOfValue(key: Any?, hash: Int): Int {
    val count = size
    if (count == 0) return -1

    val index = hashIndex(hash)
    // A negative search result is passed straight on as the miss value.
    if (index < 0) return index

    if (key == array[index]) return index

    var next = index + 1
    while (next < count && hashes[next] == hash) {
        if (key == array[next]) return next
        next++
    }

    var prev = index - 1
    while (prev >= 0 && hashes[prev] == hash) {
        if (key == array[prev]) return prev
        prev--
    }

    // E.g. hashes [3,5,5,9], no match for hash 5: next ends at 3, giving -4.
    return next.inv()
}

fun HashArraySet<*>.indexOfNull(): Int {
    // Null keys are looked up under hash 0.
    return indexOfValue(null, 0)
}
