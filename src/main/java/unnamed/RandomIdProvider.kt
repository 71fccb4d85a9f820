package unnamed

import java.util.UUID

// Generates the random key under which the launcher is registered
object RandomIdProvider : () -> String {
    /**
     * Returns a fresh UUID each call, so callers must persist it for a stable key.
     */
    override fun invoke(): String = UUID.randomUUID().toString()
}
