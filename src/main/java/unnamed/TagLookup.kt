/*
 * Resolves a logger for a tag by delegating to TagRegistry.forTag.
 */
package unnamed

object TagLookup {
    fun resolveTag(tag: String): Logger3 {
        return TagRegistry.forTag(tag)
    }
}
