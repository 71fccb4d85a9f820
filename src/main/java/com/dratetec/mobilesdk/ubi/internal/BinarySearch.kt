package com.dratetec.mobilesdk.ubi.internal

/**
 * The list must be ordered by [comparator]
 *
 * Search for [element] within given range of the list using the given [comparator].
 * If the element is contained return its index, otherwise return the index of a NEAREST element (of the same type as the list)
 * nearest means in [comparator] semantic, a neighbor which the comparison result with the searched element is the least
 *
 * You can also have optionally control over the decision when a search result is between two neighbors.
 * [isRoundRight] is called with the searched element and its two neighbor elements and should
 * return whether the searched element is more fit to the right one due to the given business-logic
 *
 * @return index of [element] if contained, otherwise index of the nearest element.
 * @throws [IllegalStateException] if the list is empty
 */
internal inline fun <T> List<T>.searchNearestIndex(
    element: T, comparator: Comparator<in T>,
    isRoundRight: (searchedElement: T, lesserElement: T, greaterElement: T) -> Boolean,
    fromIndex: Int = 0, toIndex: Int = size
): Int {
    // With an empty list there is no index to return.
    check(this.isNotEmpty()) { "Empty list unsupported - this function always returns a valid index" }
    var searchIndex = binarySearch(element, comparator, fromIndex, toIndex)
    if (searchIndex >= 0) {
        return searchIndex
    } else {
        // binarySearch returns -(insertionPoint) - 1 when the element is absent; for example, -3
        // becomes insertion point 2.
        searchIndex++
        searchIndex = -searchIndex
        searchIndex = when (searchIndex) {
            // The element is smaller than every element, so the first one is nearest.
            0 -> 0
            // The element is larger than every element, so the last one is nearest.
            size -> size - 1
            else -> {
                // Both neighbours exist here: index - 1 is the lesser one and index is the greater
                // one.
                if (isRoundRight(element, this[searchIndex - 1], this[searchIndex])) {
                    searchIndex
                } else {
                    searchIndex - 1
                }
            }
        }
    }
    return searchIndex
}
