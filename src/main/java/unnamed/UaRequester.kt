package unnamed

import kotlin.time.Duration

/**
 * Asks for activity-recognition updates at the shortest interval its subscriptions want (see
 * [ActivityUaRequester]).
 */
interface UaRequester {
    fun subscribe(): Subscription

    /** Requests the updates while a subscription is set; runs until cancelled. */
    suspend fun run()

    interface Subscription {
        fun setInterval(interval: Duration)

        fun stop()
    }
}
