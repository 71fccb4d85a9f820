package unnamed

/** A named event on a page (a completed action), reported with trackEventObject. */
class SimpleAnalyticsEvent(
    private val category: String,
    private val eventName: String,
    private val screenName: String,
) : TrackingEvent {
    override fun getChannel(): String = category
    override fun getPage(): String = screenName
    override fun getCta(): String = eventName
}
