/*
 * Builds a HitTestEvent by pairing each input item with what was cached for its key on the
 * previous snapshot call, then updates that cache. The cache persists across snapshot calls until
 * clear is called, so each call sees the values stored by the call before it.
 */
package unnamed

internal class SnapshotCache {
    private val cache = HitTestMap<CachedValue>()

    fun clear() = cache.clear()

    fun snapshot(input: HitTestInput, converter: UnitConverter): HitTestEvent {
        val resultMap = HitTestMap<ResolvedItem>(input.items.size)
        for (item in input.items) {
            val cacheNow = cache.get(item.key)
            // With no cached entry, the snapshot falls back to the item's own current start and
            // size, and its cached enabled flag becomes false.
            val snapshotStart = cacheNow?.startValue ?: item.startValue
            // the cached value is stored in screen terms and has to be converted back
            val snapshotSize = cacheNow?.rawSize?.let { converter.toLocal(it) } ?: item.rawSize

            resultMap.put(
                item.key,
                ResolvedItem(
                    item.key,
                    item.startValue,
                    item.rawSize,
                    item.enabled,
                    item.debugText,
                    snapshotStart,
                    snapshotSize,
                    cacheNow?.enabled ?: false,
                    false,
                    item.maxCount,
                    item.metadata,
                    item.handle,
                    item.originalValue
                )
            )

            // Only enabled items stay cached. A disabled item drops its entry, so the next call
            // treats it as having no previous value.
            if (item.enabled) {
                cache.put(
                    item.key,
                    CachedValue(
                        startValue = item.startValue,
                        rawSize = item.screenValue,
                        enabled = item.enabled,
                        count = item.maxCount
                    )
                )
            } else {
                cache.remove(item.key)
            }
        }
        return HitTestEvent(
            resultMap,
            input,
        )
    }

    internal class CachedValue(val startValue: Long, val rawSize: Long, val enabled: Boolean, val count: Int)
}
