package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * A running state's move: logs the event that decided it and sends the next state, stamped with
 * that event's time, to the state's channel (whose first value ends the state).
 */
suspend fun ProducerScope<DriveState>.record(
    log: Logger3,
    event: Event,
    state: ActivityState,
    reason: StateReason,
) {
    log.info("Transition", mapOf("event" to event.toString(), "state" to state.name, "reason" to reason.name))
    send(DriveState(event.time, state, reason))
}

suspend fun ProducerScope<DriveState>.emitState(log: Logger3, event: Event, state: ActivityState, reason: StateReason) =
    record(log, event, state, reason)

suspend fun recordState(
    scope: ProducerScope<DriveState>,
    log: Logger3,
    event: Event,
    state: ActivityState,
    reason: StateReason,
) = scope.record(log, event, state, reason)

/**
 * Logs a failure of the flow through the given logger call, then rethrows it (as [logErrors] with a
 * message does).
 */
fun <T> Flow<T>.logErrors(log: (String, Map<String, String>, Throwable?) -> Unit): Flow<T> =
    catch { throwable ->
        log("Error in events", emptyMap(), throwable)
        throw throwable
    }

@JvmName("logErrorsOf")
fun <T> logErrors(flow: Flow<T>, log: (String, Map<String, String>, Throwable?) -> Unit): Flow<T> =
    flow.logErrors(log)

fun <T> Flow<T>.withErrorLogging(log: (String, Map<String, String>, Throwable?) -> Unit): Flow<T> =
    logErrors(log)

/**
 * A fix with an accuracy the monitors accept (90 m at most): while such fixes come, a drive goes on.
 */
val android.location.Location.isAccurate: Boolean
    get() = hasAccuracy() && accuracy <= 90f
