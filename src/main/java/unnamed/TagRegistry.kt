package unnamed

/**
 * Tagged loggers looked up by tag.
 */
object TagRegistry {
    fun forTag(tag: String): Logger3 = LoggerFactory.getLogger(tag)
}
