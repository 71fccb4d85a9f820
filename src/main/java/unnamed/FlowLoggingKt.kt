/*
 * Passes each event of a flow through unchanged and first reports it to the given log callback.
 */
package unnamed

import com.dratetec.mobilesdk.recording.internal.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

internal fun Flow<Event>.logEvents(log: (String, Map<String, String?>, Throwable?) -> Unit): Flow<Event> = onEach { event ->
    log(
        "received event",
        mapOf("event" to event.toString()),
        null
    )
}
