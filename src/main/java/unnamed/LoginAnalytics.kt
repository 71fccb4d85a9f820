package unnamed

/** The sign-in screen's analytics calls, in the form it makes them, sent through [AnalyticsTracker]. */
fun AnalyticsTracker.trackScreen(screen: PageTrackingKey) = trackViewEventObject(screen)

fun AnalyticsTracker.trackEvent(event: TrackingEvent) = trackEventObject(event)

fun AnalyticsTracker.trackError(event: AnalyticsEvent) = trackErrorEvent(event)

fun AnalyticsTracker.trackInvalidCredentials() = trackLoginWrongCredentials()

fun AnalyticsTracker.trackNetworkError() = trackLoginServiceError()

/** A call to action whose extra values are set after it is made (see [setProperties]). */
class CustomEvent(
    private val channel: String,
    private val page: String,
    private val cta: String,
) : TrackingEvent {
    private var properties: Map<String, Any?>? = null

    fun setProperties(values: Map<String, Any?>) {
        properties = values
    }

    override fun getChannel(): String = channel
    override fun getPage(): String = page
    override fun getCta(): String = cta
    override fun getExtras(): Map<String, Any?>? = properties
}

/** Records [e] with the values that explain it. */
fun Logger.recordExceptionWithAttributes(e: Throwable, attributes: io.opentelemetry.api.common.Attributes) {
    recordException(e)
    log("${e.message}: $attributes")
}
