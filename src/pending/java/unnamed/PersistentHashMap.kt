/*
 * Provides an immutable hash map backed by a node tree. Lookups go through the root using the
 * key's hash. putEntry and removeKey return a new map built around the node's result, or this same
 * instance when nothing changed.
 */
package unnamed

import kotlin.collections.AbstractMap

/**
 * An immutable Map based on hashing whose modifying operations return a new Map.
 */
internal open class PersistentHashMap<K, out V : Any>(
    internal val root: PersistentHashMapNode<out K, V>,
    override val size: Int,
) : AbstractMap<K, V>(), PersistentMap<K, V> {
    /**
     * Both lookups hand the key and its hash to the root node, starting from 0.
     */
    override fun containsKey(key: K): Boolean = root.containsKey(key.hashCode(), key, 0)

    override fun get(key: K): V? = root.get(key.hashCode(), key, 0)

    override fun builder(): HashMapBuilder<K, @UnsafeVariance V> = HashMapBuilder(this)

    private fun createEntrySet(): ObservableSet<Map.Entry<K, V>> {
        return PersistentEntrySet<K, V>(this)
    }

    /**
     * Each read builds a fresh entry-set view over this map.
     */
    final override val entries: ObservableSet<Map.Entry<K, V>>
        get() {
            return createEntrySet()
        }

    override val keys: ObservableSet<K>
        get() = PersistentKeySet<K, V>(this)

    override val values: MutableCollectionMarker<V>
        get() = PersistentValueCollection<K, V>(this)

    open fun putEntry(key: K, value: @UnsafeVariance V): PersistentHashMap<K, V> {
        // When the node returns null, the same map is returned; otherwise size is adjusted by the
        // result's sizeDelta.
        val newNodeResult = root.put(key.hashCode(), key, value, 0) ?: return this
        return PersistentHashMap(newNodeResult.node, size + newNodeResult.sizeDelta)
    }

    open fun removeKey(key: K): PersistentHashMap<K, V> {
        val newNode = root.remove(key.hashCode(), key, 0)
        // Identity comparison: an unchanged root returns this map as is, and a null root returns
        // the shared empty map instead of a new instance.
        if (root === newNode) return this
        return if (newNode == null) {
            emptyOf()
        } else {
            PersistentHashMap(newNode, size - 1)
        }
    }

    internal companion object {
        /**
         * The cast holds because the empty map contains no keys or values.
         */
        @Suppress("UNCHECKED_CAST")
        fun <K, V : Any> emptyOf(): PersistentHashMap<K, V> =
            EMPTY as PersistentHashMap<K, V>

        private val EMPTY: PersistentHashMap<Any?, Any> =
            PersistentHashMap<Any?, Any>(PersistentHashMapNode.empty(), 0)
    }
}
