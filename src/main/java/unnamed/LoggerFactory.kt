package unnamed

/**
 * Makes the drive detector's tagged loggers; the six names are the same call.
 */
object LoggerFactory {
    fun getLogger(tag: String): Logger3 = Logger3(tag)

    fun createLogger(tag: String): Logger3 = Logger3(tag)

    fun create(tag: String): Logger3 = Logger3(tag)

    fun forTag(tag: String): Logger3 = Logger3(tag)

    fun get(tag: String): Logger3 = Logger3(tag)

    fun named(tag: String): Logger3 = Logger3(tag)
}
