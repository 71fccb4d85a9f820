/*
 * Holds a CloseableStore of resources, added keyed or unkeyed, and clearCloseables empties that
 * store before calling the onCleared hook, which subclasses may override.
 */
package unnamed

import java.io.Closeable

abstract class CloseableOwner {
    private val closeables: CloseableStore? = CloseableStore()

    open fun onCleared() {
        // no-op
    }

    open fun addCloseable(closeable: Closeable) {
        closeables?.add(closeable)
    }

    fun putCloseable(key: String, closeable: AutoCloseable) {
        closeables?.put(key, closeable)
    }

    fun clearCloseables() {
        closeables?.clear()
        onCleared()
    }

    fun getCloseable(key: String): AutoCloseable? = closeables?.get(key)
}
