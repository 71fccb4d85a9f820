package unnamed

/**
 * An analytic event that can be reported
 */
open class AnalyticsEvent(
    /**
     * The parent channel for the event being listened to
     */
    val channel: String,

    /**
     * The page on which this event is occurring or occurred
     */
    page: String,

    /**
     * The particular error or event that is being tracked on the page
     */
    error: String,

    /**
     * An optional sub-channel
     */
    val subChannel: String? = null,

    /**
     * An optional label to attach to channel event or sub-channel
     */
    val label: String? = null,

    /**
     * An optional detail for the analytic event
     */
    val detail: String? = null,

    /**
     * The extras associated with this event
     */
    val extras: Map<String, Any?>? = null
) {
    /**
     * The full identifier in channel[:subChannel]:page-error
     * format that can be used for quick analytic comparison
     */
    open val fullId: String = if (subChannel.isNullOrEmpty()) "$channel:$page-$error" else "$channel:$subChannel:$page-$error"

    /**
     * Just the page identifier
     */
    open val pageId: String = if (subChannel.isNullOrEmpty()) "$channel:$page" else "$channel:$subChannel:$page"

    /**
     * Setup the full identifier
     */
    init {
        // An empty subChannel is treated like null and left out. Example: channel "a", subChannel
        // "b", page "p", error "e" gives "a:b:p-e"; without subChannel, "a:p-e".

        // Same as fullId without the "-error" suffix, e.g. "a:b:p".
    }
}
