package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * Asks for location updates for the strongest request of its subscriptions (see [GpsRequester2]).
 */
interface GpsRequester {
    /** Requests the updates while a request is set; runs until cancelled. */
    suspend fun observeRequests()

    fun subscribe(): GpsRequest

    /** Whether an active (accurate) request is running. */
    fun getActiveFlow(): Flow<Boolean>

    interface GpsRequest {
        fun addRequest(interval: Duration, active: Boolean)

        fun stop()
    }
}
