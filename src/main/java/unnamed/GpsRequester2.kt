/*
 * Merges GPS needs from any number of subscriptions into a single location request and forwards
 * each location it produces to the event sink, stamped with the current time. Each Subscription
 * writes its own RequestData into a shared map held in a state flow. observeRequests reduces that
 * map to its highest-ranked entry and restarts requestGps whenever that entry changes. It also
 * publishes whether the winning request is active through the flow returned by getActiveFlow. The
 * GPS turns off only after the map has stayed empty for three seconds.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.LoggerFactory as Loggers

class GpsRequester2 @Inject constructor(
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink,
    private val locationManagerWrapper: LocationRequestor,
) : GpsRequester {

    private val logger = Loggers.getLogger("DD.GpsRequester")

    /**
     * Keyed by Subscription instance, so each subscriber holds at most one entry; calling
     * addRequest again replaces that subscriber's entry.
     */
    private val requests = MutableStateFlow<Map<Subscription, RequestData>>(emptyMap())
    private val active = MutableStateFlow(false)

    @OptIn(FlowPreview::class)
    override suspend fun observeRequests() {
        // Must be collected for any location request to be made; this call suspends for as long as
        // the collection runs.
        requests
            .map { it.values.maxOrNull() }
            // Only the switch to "no request" is delayed
            .debounce { if (it == null) 3.seconds else Duration.ZERO }
            .distinctUntilChanged()
            .collectLatest {
                // collectLatest cancels the requestGps call for the previous value before running
                // this block, so a null value stops the current location request even though the
                // else branch makes no call.
                if (it != null) {
                    active.value = it.active
                    requestGps(it.interval, it.active)
                } else {
                    active.value = false
                }
            }
    }

    override fun subscribe(): GpsRequester.GpsRequest {
        return Subscription()
    }

    override fun getActiveFlow(): Flow<Boolean> {
        return active.asStateFlow()
    }

    /**
     * Suspends while collecting the location flow until the flow ends or collectLatest cancels it;
     * the finally block logs on either path.
     */
    private suspend fun requestGps(interval: Duration, active: Boolean) {
        try {
            logger.log(
                "requestGps",
                mapOf(
                    "interval" to interval.toString(),
                    "active" to active.toString()
                )
            )
            locationManagerWrapper.createRequest(
                LocationRequestor.LocationConfiguration(
                    duration = interval,
                    priority = if (active) 100 else 105,
                    passiveProviderEnabled = !active,
                )
            )
                .collect {
                    eventSink.push(LocationEvent(timeProvider.now(), it))
                }
        } finally {
            logger.log("requestGps done")
        }
    }

    inner class Subscription : GpsRequester.GpsRequest {
        override fun addRequest(interval: Duration, active: Boolean) {
            requests.update { it.plus(this to RequestData(interval, active)) }
        }

        override fun stop() {
            requests.update { it.minus(this) }
        }
    }

    /**
     * The ordering decides which request wins: an active request beats any inactive one, and among
     * equal activity the shorter interval wins because the interval is compared negated. For
     * example, 1s ranks above 5s, and (10s, active) ranks above (1s, inactive).
     */
    data class RequestData(
        val interval: Duration,
        val active: Boolean
    ) : Comparable<RequestData> {
        override fun compareTo(other: RequestData): Int {
            return compareValuesBy(this, other, { it.active }, { -it.interval })
        }
    }
}
