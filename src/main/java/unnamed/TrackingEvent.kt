package unnamed

/**
 * An analytics event as AnalyticsTracker reads it; each event overrides the parts it carries.
 */
interface TrackingEvent {
    fun getChannel(): String? = null
    fun getSubChannel(): String? = null
    fun getPage(): String? = null
    fun getCta(): String? = null
    fun getFlow(): String? = null
    fun getFlow2(): String? = null
    fun getKey(): String? = null
    fun getFullKey(): String? = null
    fun getTitle(): String? = null
    fun getSubtitle(): String? = null
    fun getExtras(): Map<String, Any?>? = null
}
