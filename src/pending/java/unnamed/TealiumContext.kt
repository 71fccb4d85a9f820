/*
 * Bundles config, logger, data layer, HTTP client, event hub and tracker; tealiumId and track
 * forward straight to the tracker.
 */
package unnamed

data class TealiumContext(
    val config: TealiumConfig,
    private val _visitorId: String,
    val log: Logger,
    val dataLayer: DataLayer,
    val httpClient: HttpClient,
    val events: EventMessengerHub,
    val tealium: TealiumTracker
) {

    val tealiumId: String
        get() = tealium.tealiumId

    fun track(dispatch: EventPayload) {
        tealium.track(dispatch)
    }
}
