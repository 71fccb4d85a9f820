package unnamed

/**
 * A tap on a call to action, for [AnalyticsTracker.trackEventObject]: the screen's channel and
 * page, the call to action, and optionally the sub-channel, the flow and extra values.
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
    override fun getExtras(): Map<String, Any?>? = customData
}
