/*
 * Implements CompositionLocalMap as a persistent hash trie from CompositionLocal to ValueHolder,
 * built on PersistentHashMap. putValue returns a new map that shares the trie, or the same
 * instance when nothing changed. The nested Builder gathers mutations and turns them into a map in
 * build(). emptyOf hands out one shared empty instance.
 */
package unnamed

internal class PersistentCompositionLocalMap(
    node: TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
    size: Int
) : PersistentHashMap<CompositionLocal<Any?>, ValueHolder<Any?>>(node, size),
    CompositionLocalMap {

    /**
     * This typed lookup goes through read(key) rather than the raw map get, which returns the
     * ValueHolder.
     */
    override fun <T> get(key: CompositionLocal<T>): T = read(key)

    override fun containsKey(key: CompositionLocal<Any?>): Boolean =
        super.containsKey(key)

    override fun containsValue(value: ValueHolder<Any?>): Boolean =
        super.containsValue(value)

    override fun getOrDefault(key: CompositionLocal<Any?>, defaultValue: ValueHolder<Any?>): ValueHolder<Any?> =
        super.getOrDefault(key, defaultValue)

    /**
     * Get the value for [CompositionLocal].
     *
     * @param key The CompositionLocal.
     */
    override operator fun get(key: CompositionLocal<Any?>): ValueHolder<Any?>? = super<PersistentHashMap>.get(key)

    override fun builder(): Builder = Builder(this)

    override fun putValue(
        key: CompositionLocal<Any?>,
        value: ValueHolder<Any?>
    ): CompositionLocalMap {
        // put returns null when the map is unchanged, so this instance is returned. Otherwise the
        // new size is the old size plus sizeDelta; for example, size 2 with a delta of 1 gives 3.
        val newBuilder = root.put(key.hashCode(), key, value, 0) ?: return this
        return PersistentCompositionLocalMap(
            newBuilder.node,
            size + newBuilder.sizeDelta
        )
    }

    internal companion object {
        /**
         * The shared empty trie node is cast to this map's key and value types.
         */
        @Suppress("UNCHECKED_CAST")
        private val EMPTY = PersistentCompositionLocalMap(
            TrieNode.EMPTY as TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>, 0)

        /**
         * Get the empty value for the map.
         */
        fun emptyOf(): PersistentCompositionLocalMap = EMPTY
    }

    internal class Builder(private var map: PersistentCompositionLocalMap) :
        PersistentHashMapBuilder<CompositionLocal<Any?>, ValueHolder<Any?>>(map),
        CompositionLocalMap.Builder {

        override operator fun get(key: CompositionLocal<Any?>): ValueHolder<Any?>? = super.get(key)

        override fun containsKey(key: CompositionLocal<Any?>): Boolean = super.containsKey(key)

        override fun containsValue(value: ValueHolder<Any?>): Boolean = super.containsValue(value)

        override fun getOrDefault(
            key: CompositionLocal<Any?>,
            defaultValue: ValueHolder<Any?>
        ): ValueHolder<Any?> = super.getOrDefault(key, defaultValue)
        override fun remove(key: CompositionLocal<Any?>): ValueHolder<Any?>? = super.remove(key)

        override fun build(): PersistentCompositionLocalMap {
            // If no edit replaced the root node, the map the builder was created from is returned
            // unchanged.
            val newMap = if (node === map.root) {
                map
            } else {
                // A fresh ownership token means later edits through this builder do not mutate
                // nodes now held by the returned map.
                mutability = MutabilityOwnership()
                PersistentCompositionLocalMap(node, size)
            }
            // Remembering the built map lets a later build() with no further edits return the same
            // instance.
            map = newMap
            return newMap
        }
    }
}
