package unnamed

/**
 * A drive-detector diagnostic event stamped with the time it happened; that time is also its id
 * when it is recorded.
 */
interface TelemetryEvent : KeyedItem {
    val eventMillis: Long?

    override fun getId(): Long? = eventMillis
}
