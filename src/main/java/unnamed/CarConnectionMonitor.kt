/*
 * Collects raw car-connection events until the flow ends. Each event is stamped with the current
 * time and pushed to the event sink, then a formatted summary is recorded for diagnostics.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.DiagnosticEventSink as DeviceLogSink
import unnamed.EventSink
import javax.inject.Inject

class CarConnectionMonitor @Inject constructor(
    private val carConnectionWrapper: CarMonitorWrapper,
    private val timeProvider: TimeProvider,
    private val eventSink: EventSink,
    private val diagnosticEventSink: DeviceLogSink,
    private val ageFormatter: AgeFormatter
): MonitorWatcher {

    override suspend fun observeConnections() {
        carConnectionWrapper.connectionFlow().collect { rawEvent ->
            val event = ConnectionEvent(timeProvider.now(), rawEvent)
            // Push happens before the summary is recorded.
            eventSink.push(event)
            val summary = event.buildSummary(ageFormatter = ageFormatter)
            diagnosticEventSink.record(summary)
        }
    }
}
