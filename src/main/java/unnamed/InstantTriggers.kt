package unnamed

import android.content.Intent
import kotlinx.coroutines.flow.SharedFlow

/**
 * Short-lived triggers (an instant geofence and activity-transition updates) that give the
 * foreground-service manager a reason to retry a failed start.
 */
interface InstantTriggers {
    val eventFlow: SharedFlow<Unit>

    suspend fun startMonitoring()

    fun start()

    fun stop()
}

/** Receives the instant-trigger broadcasts. */
interface InstantTriggerLifecycle {
    fun onIntentReceived(intent: Intent?)
}

/** Plants or removes the instant geofence as asked, for as long as [monitor] runs. */
interface InstantGeofenceManager {
    suspend fun monitor()

    fun start()

    fun stop()
}

/** Requests or removes instant activity-transition updates as asked, for as long as [monitor] runs. */
interface InstantUatManager {
    suspend fun monitor()

    fun start()

    fun stop()
}

interface InstantGeofencer {
    suspend fun plantInstantGeofence()

    suspend fun removeInstantGeofence()
}

interface InstantUatRequesterApi {
    suspend fun requestInstantUat()

    suspend fun cancelInstantUat()
}
