/*
 * Keeps one activity-update request running at the shortest interval any subscriber asked for, and
 * pushes every update to the event sink with the current time. Subscriptions write their intervals
 * into a shared state map. run() reduces that map to its minimum and restarts the request whenever
 * the minimum changes. No request is made unless run() is being collected.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.EventSink
import unnamed.ActivityDataSource as ActivityRecognitionWrapper
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class ActivityUaRequester @Inject constructor(
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink,
    private val activityRecognitionWrapper: ActivityRecognitionWrapper,
) : UaRequester {
    private val logTag = LoggerFactory.create("DD.UaRequester")

    /**
     * Keyed by subscription identity, so each subscription holds at most one interval. A
     * subscription appears only after its first setInterval.
     */
    private val subscriptions = MutableStateFlow<Map<UaRequester.Subscription, Duration>>(mapOf())

    override fun subscribe(): UaRequester.Subscription =
        ActiveSubscription()

    @OptIn(FlowPreview::class)
    override suspend fun run() {
        // Intervals of 10s and 5s give 5s, and stopping the 5s one switches to 10s. collectLatest
        // cancels the running request on each new value, including null, which ends the updates.
        subscriptions
            .map { it.values.minOrNull() }
            // With no subscriber left, wait a moment before stopping the updates.
            .debounce { if (it == null) 3.seconds else Duration.ZERO }
            .distinctUntilChanged()
            .collectLatest { interval ->
                if (interval != null) {
                    requestUa(interval)
                }
            }
    }

    private suspend fun requestUa(interval: Duration) {
        try {
            logTag.log("requestUa", mapOf("interval" to "$interval"))
            // This collection ends only by cancellation or failure, and the finally block logs in
            // either case.
            activityRecognitionWrapper
                .observeActivityUpdates(interval.inWholeMilliseconds)
                .collect { activityResultSet ->
                    val event = ActivityEvent(
                        time = timeProvider.now(),
                        activity = activityResultSet,
                    )
                    eventSink.push(event)
                }
        } finally {
            logTag.log("requestUa done")
        }
    }

    private inner class ActiveSubscription : UaRequester.Subscription {
        override fun setInterval(interval: Duration) {
            subscriptions.update { it + (this to interval) }
        }

        override fun stop() {
            subscriptions.update { it - this }
        }
    }
}
