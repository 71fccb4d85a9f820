package unnamed

open class AnalyticsParams(
    private val channel: String,
    private val cta: String,
    private val subChannel: String
) : TrackingEvent {
    /**
     * These fields are null until the caller assigns them.
     */
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var extras: Map<String, String>? = null

    override fun getChannel(): String {
        return channel
    }

    /**
     * Format is channel:subChannel. getFullKey appends -cta, so "home", "tray", "open" gives
     * "home:tray" and "home:tray-open".
     */
    override fun getKey(): String {
        return "${getChannel()}:${getSubChannel()}"
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSubtitle(): String? {
        return subtitle
    }

    override fun getFullKey(): String {
        return "${getChannel()}:${getSubChannel()}-$cta"
    }

    override fun getExtras(): Map<String, String>? {
        return extras
    }

    override fun getSubChannel(): String? {
        return subChannel
    }
}
