/*
 * Caches vector images per theme and resource id. Weak references let the garbage collector
 * reclaim the cached images. get returns null both for absent keys and for reclaimed entries.
 * prune removes those dead entries along with any whose stored configuration flags are invalidated
 * by a given change.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import java.lang.ref.WeakReference

class VectorImageCache {
    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun clear() {
        cache.clear()
    }

    operator fun get(key: Key): ImageVectorEntry? {
        // Returns null for a missing key and also when the referent has already been collected.
        return cache[key]?.get()
    }

    fun put(key: Key, imageVectorEntry: ImageVectorEntry) {
        cache[key] = WeakReference(imageVectorEntry)
    }

    /** Drops entries that were collected or that the given configuration change invalidates. */
    fun prune(configChanges: Int) {
        // Removing through the iterator allows deleting entries while walking the map.
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().value.get()

            // needNewResources is true when the changed bits overlap the flags the entry depends
            // on.
            if (value == null || Configuration.needNewResources(configChanges, value.configFlags)) {
                iterator.remove()
            }
        }
    }

    data class Key(
        val theme: Resources.Theme,
        val id: Int
    )

    data class ImageVectorEntry(
        val imageVector: VectorImage,
        val configFlags: Int
    )
}
