package unnamed

/**
 * Callers depend on this interface, so the time source can be swapped.
 */
interface TimestampProvider {

    /**
     * Gets current timestamp in milliseconds.
     */
    fun getTimeMillis(): Long
}
