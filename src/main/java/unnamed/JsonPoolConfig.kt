package unnamed

object JsonPoolConfig {
    // Default size is 2 * 1024 * 1024 unless the system property holds a valid number.
    val POOL_SIZE: Int = runCatching {
        System.getProperty("kotlinx.serialization.json.pool.size").toIntOrNull()
    }.getOrNull() ?: (2 * 1024 * 1024)
}
