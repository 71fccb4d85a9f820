package unnamed

/** Removes and returns the first element matching [predicate], or null when none does. */
fun <T> MutableIterable<T>.removeFirstMatching(predicate: (T) -> Boolean): T? {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (predicate(element)) {
            iterator.remove()
            return element
        }
    }
    return null
}
