package unnamed

/**
 * Tagged loggers for the drive detector's wake-lock code.
 */
object LogProvider {
    fun create(tag: String): Logger3 = LoggerFactory.create(tag)
}
