package unnamed

/** The wall clock the discount search measures its duration with. */
object TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
