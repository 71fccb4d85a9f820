/*
 * Binary searches a sorted int range and uses it to map a byte position to a segment index through
 * the directory.
 */
package unnamed

fun IntArray.binarySearch(key: Int, fromIndex: Int, toIndex: Int): Int {
    // Binary search algorithm
    var low: Int = fromIndex
    var high: Int = toIndex - 1;
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = this[mid]
        if (midVal < key) {
            low = mid + 1
        } else if (midVal <= key) {
            return mid
        } else {
            high = mid - 1
        }
    }
    // On a miss, encodes the insertion point: low 2 returns -3.
    return -(low + 1)
}

fun SegmentedBytes.segmentIndexOf(position: Int): Int {
    val index = directory().binarySearch(position + 1, 0, segments().size)
    if (index < 0) {
        // inv undoes the encoding, turning -3 back into 2.
        return index.inv()
    } else {
        return index
    }
}
