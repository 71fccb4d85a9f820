/*
 * Presents a MutableValueMap's values as a live collection: size, contains, clear and iteration go
 * straight to the map, while add always throws.
 */
package unnamed

internal class ValueCollection(private val backingMap: MutableValueMap) : MutableCollection<Any?>, AbstractMutableCollection<Any?>() {
    override fun add(element: Any?): Boolean = throw UnsupportedOperationException()
    override fun clear() = backingMap.clear()
    override fun contains(element: Any?): Boolean = backingMap.containsValue(element)
    override val size: Int get() = backingMap.size
    override fun iterator(): MutableIterator<Any?> = ValueIterator(backingMap)
}
