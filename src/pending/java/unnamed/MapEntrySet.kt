/*
 * Mutable entry-set view over the wrapper; size, iteration, clear and removal delegate to it, and
 * add throws.
 */
package unnamed

internal class MapEntrySet(
    private val backingMap: PersistentEntrySetWrapper,
) : AbstractEntrySet() {
    override val size: Int
        get() = backingMap.size

    override fun iterator() = MapEntryIterator(backingMap)

    override fun clear() {
        backingMap.clear()
    }

    override fun containsEntry(element: Map.Entry<Any?, Any?>): Boolean {
        val value = backingMap[element.key]
        // A null lookup can mean an absent key or a key mapped to null, so containsKey tells the
        // two apart.
        return if (value != null) {
            value == element.value
        } else {
            element.value == null && backingMap.containsKey(element.key)
        }
    }

    override fun removeEntry(element: Map.Entry<Any?, Any?>): Boolean {
        return backingMap.remove(element.key, element.value)
    }

    override fun add(element: Map.Entry<Any?, Any?>): Boolean =
        throw UnsupportedOperationException()
}
