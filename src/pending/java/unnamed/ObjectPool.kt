/*
 * Keeps up to maxSize released instances in a fixed array used as a stack, so acquire returns the
 * most recently released one, or null when empty.
 */
package unnamed

open class ObjectPool<T : Any>(maxSize: Int) : Pool<T> {
    private val pool: Array<Any?>
    private var size = 0

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls<Any?>(maxSize)
    }

    override fun acquire(): T? {
        return if (size > 0) {
            val lastIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastIndex] as T
            // Clearing the slot drops the pool's reference to the handed-out instance.
            pool[lastIndex] = null
            size--
            instance
        } else {
            null
        }
    }

    override fun release(instance: T): Boolean {
        // A repeat release of the same instance throws IllegalStateException; a full pool returns
        // false and keeps nothing.
        check(!contains(instance)) { "Already in the pool!" }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private operator fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
