package unnamed

import javax.inject.Inject
import unnamed.BluetoothFormatting.toDeviceUiModel

/**
 * Reports what the detection stage sees as diagnostic events while it runs: each Bluetooth
 * connection change among the detector's events, as [BluetoothDiagnosticEvent] (the device's
 * address only hashed), and each geofence break, a system break from Play services or a manual one
 * from the detector's own fixes, as [GeofenceBreakDiagnosticEvent] (`ReadingMapper`).
 */
class DetectingDiagnosticsReporter @Inject constructor(
    private val eventSource: EventSource,
    private val diagnosticEventSink: DiagnosticEventSink,
    private val ageFormatter: AgeFormatter,
) {
    suspend fun start() {
        eventSource.flow.collect { event ->
            when (event) {
                is BluetoothConnectionOsEvent -> diagnosticEventSink.record(event.toDeviceUiModel(ageFormatter))
                is GeofenceBreakEvent -> diagnosticEventSink.record(event.toSystemReading(ageFormatter))
                is ManualGeofenceBreakEvent -> diagnosticEventSink.record(event.toManualReading(ageFormatter))
                else -> Unit
            }
        }
    }
}
