/*
 * Turns a data-cleared intent into a timestamped DataClearedEvent, pushes it to the event sink,
 * then records its text form for debugging.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import android.content.Intent
import javax.inject.Inject

class DataClearedHandler @Inject constructor(
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink,
    private val debugInfoSink: DebugInfoSink
): DataClearedReceiver {

    private val logger = LoggerFactory.create("DD.DataCleared")

    fun format(event: DataClearedEvent): String {
        return "DataClearedEvent(package=${event.packageName})"
    }

    override fun onDataCleared(intent: Intent) {
        val timestamp = timeProvider.now()
        // A missing data URI leaves the package null; the event is still pushed.
        val packageName = intent.data?.schemeSpecificPart
        val event = DataClearedEvent(timestamp, packageName)

        eventSink.push(event)

        val formattedEvent = format(event)
        debugInfoSink.record(formattedEvent)
    }
}
