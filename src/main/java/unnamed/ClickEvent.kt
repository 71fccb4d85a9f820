package unnamed

/**
 * A tap on a call to action, for [AnalyticsTracker.trackEventObject]: the screen's channel and
 * page, the call to action, and optionally extra values.
 */
class ClickEvent(
    private val channel: String,
    private val page: String,
    private val cta: String,
    private val customData: Map<String, Any?>? = null,
) : TrackingEvent {
    override fun getChannel(): String = channel
    override fun getPage(): String = page
    override fun getCta(): String = cta
    override fun getExtras(): Map<String, Any?>? = customData
}
