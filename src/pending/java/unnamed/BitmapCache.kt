/*
 * Caches bitmaps per key through weak references and returns the newest-generation bitmap still
 * reachable. put keeps each key's list ordered from highest to lowest generation, so get can take
 * the first live entry. Cleared references are swept on memory pressure and after every eleven
 * counted accesses, under the instance lock.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

class BitmapCache : ImageCacheStore {
    private class CacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val generation: Int
    )

    private val entries = mutableMapOf<ImageMemoryCache.Key, ArrayList<CacheEntry>>()
    private var accessCount = 0

    @Synchronized
    override fun onTrimMemory(level: Int) {
        // Sweeps only at running-low pressure or above, skipping the UI-hidden level.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            removeStaleEntries()
        }
    }

    private fun removeStaleEntries() {
        accessCount = 0

        val keyI = entries.values.iterator()

        while (keyI.hasNext()) {
            val entryList = keyI.next()

            // firstOrNull on an empty list also gives null, so empty lists are dropped along with
            // single cleared entries.
            if (entryList.size <= 1) {
                if (entryList.firstOrNull()?.bitmapRef?.get() == null) {
                    keyI.remove()
                }

                continue
            }

            val size = entryList.size
            var removeCount = 0
            for (i in 0 until size) {
                // Indices shift left by the number of entries already removed.
                val index = i - removeCount
                if (entryList[index].bitmapRef.get() == null) {
                    entryList.removeAt(index)
                    removeCount++
                }
            }

            if (entryList.isEmpty()) {
                keyI.remove()
            }
        }
    }

    private fun countAccessAndTrim() {
        // The postfix increment compares the old count, so after a reset the eleventh call sweeps,
        // and the sweep resets the count.
        if (accessCount++ >= 10) {
            removeStaleEntries()
        }
    }

    @Synchronized
    override fun get(key: ImageMemoryCache.Key): ImageMemoryCache.Value? {
        // A missing key returns without counting an access.
        val entryList = entries[key] ?: return null
        val e = entryList.firstNotNullOfOrNull { entry ->
            entry.bitmapRef.get()?.let { bitmap ->
                ImageMemoryCache.Value(bitmap, entry.extras)
            }
        }
        countAccessAndTrim()
        return e
    }

    @Synchronized
    override fun put(key: ImageMemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any?>, generation: Int) {
        val entryList = entries.getOrPut(key) { arrayListOf() }

        val idHash = System.identityHashCode(bitmap)

        val newEntry = CacheEntry(idHash, WeakReference(bitmap), extras, generation)

        var didSet = false

        for (i in 0 until entryList.size) {
            val e = entryList[i]
            // Example: generations [5, 3] and a put at 4 skip 5 and insert before 3, giving [5, 4,
            // 3]. If the first entry that is not newer holds the same bitmap, it is replaced
            // instead.
            if (generation < e.generation) continue

            didSet = true

            if (e.identityHash == idHash && e.bitmapRef.get() === bitmap) {
                entryList[i] = newEntry
            } else {
                entryList.add(i, newEntry)
            }
            break
        }

        if (!didSet) {
            entryList.add(newEntry)
        }

        countAccessAndTrim()
    }
}
