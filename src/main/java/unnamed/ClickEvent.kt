package unnamed

/**
 * An analytics click: the screen it happened on ([channel], [page]), the control clicked ([cta]),
 * and optionally the sub-channel, flow and extra values sent with it (read by
 * [AnalyticsTracker.trackEventObject]).
 */
open class ClickEvent(
    private val channel: String,
    private val page: String,
    private val cta: String,
    private val subChannel: String? = null,
    private val flow: String? = null,
    private val customData: Map<String, Any?>? = null,
) : TrackingEvent {
    override fun getChannel(): String = channel
    override fun getPage(): String = page
    override fun getCta(): String = cta
    override fun getSubChannel(): String? = subChannel
    override fun getFlow(): String? = flow
    override fun getFullKey(): String = "$channel:$page-$cta"
    override fun getExtras(): Map<String, Any?>? = customData
}
