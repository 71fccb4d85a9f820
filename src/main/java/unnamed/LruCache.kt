package unnamed

/**
 * Capacity is only the initial table size; nothing is ever evicted.
 */
class LruCache(capacity: Int = 16, loadFactor: Float = .75f) {
    // access-ordered: iteration runs from least to most recently used
    val map = LinkedHashMap<Any, Any>(capacity, loadFactor, true)
    /**
     * Counts as an access and moves the entry to the end.
     */
    fun get(key: Any): Any? = map[key]
    fun entries(): Set<MutableMap.MutableEntry<Any, Any>> = map.entries
    fun isEmpty(): Boolean = map.isEmpty()
    fun put(key: Any, value: Any): Any? = map.put(key, value)
    fun remove(key: Any): Any? = map.remove(key)
}
