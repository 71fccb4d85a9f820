package unnamed

/** In-memory caches of the session that a logout empties; each cache registers how it is cleared. */
class CacheRegistry {
    private val clears = mutableListOf<() -> Unit>()

    @Synchronized
    fun register(clear: () -> Unit) {
        clears += clear
    }

    @Synchronized
    fun clearAll() {
        clears.forEach { it() }
    }

    companion object {
        val instance = CacheRegistry()
    }
}
