/*
 * EntryFactory stores every entry it creates under its hash, and build turns that store into a
 * CacheSnapshot. Each entry's value passes through converter.toVector, while its delegate and hash
 * are kept. All store keys go into a sorted active-key set that also holds 0 and the factory's
 * timeout. The snapshot takes timeout as its global time and elapsed as its last access time, with
 * default easing and hashing.
 */
package unnamed

class CacheLoader(
    val entryFactory: EntryFactory
) : Loader {
    /**
     * Builds a snapshot of the stored entries, converting each value with [converter].
     */
    override fun build(converter: ValueConverter): CacheSnapshot {
        // Two spare slots for the keys 0 and timeout that may be added below.
        val actives = IntMutableSet(entryFactory.store.size + 2)
        val stores = CacheStore(entryFactory.store.size)

        entryFactory
            .store
            .forEach { hash, value ->
                value as CacheEntry
                actives.add(hash)
                stores
                    .put(
                        hash,
                        SnapshotEntry(
                            converter.toVector.invoke(value.value) as VectorValue,
                            value.delegate,
                            value.hash
                        )
                    )
            }

        // 0 and timeout are added only when the store does not already have them.
        if (!entryFactory.store.containsKey(0))
            actives.add(0, 0)

        if (!entryFactory.store.containsKey(entryFactory.timeout))
            actives.add(entryFactory.timeout)

        actives.sort()

        return CacheSnapshot(
            activeKeys = actives,
            entries = stores,
            globalTime = entryFactory.timeout,
            lastAccessTime = entryFactory.elapsed,
            easing = Easings.default(),
            hashing = Hashing.defaultHash()
        )
    }

    class EntryFactory : Config() {
        override fun createEntry(value: Any?, hash: Int): CacheEntry {
            val entry = CacheEntry(value)
            store.put(hash, entry)
            return entry
        }
    }

    class CacheEntry(
        value: Any?,
        delegate: RequestOption = Easings.default(),
        var hash: Hashing = Hashing.defaultHash()
    ) : ValueHolder(value, delegate) {
        /**
         * Equality and hashCode both cover value, delegate and hash, so equal entries hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return other === this ||
                    other is CacheEntry && other.value == value &&
                    other.delegate == delegate &&
                    other.hash == hash
        }

        override fun hashCode(): Int {
            return ((value?.hashCode() ?: 0) * 31 + hash.hashCode()) * 31 + delegate.hashCode()
        }
    }
}
