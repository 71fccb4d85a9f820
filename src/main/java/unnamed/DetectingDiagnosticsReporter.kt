package unnamed

import javax.inject.Inject
import unnamed.BluetoothFormatting.toDeviceUiModel

/**
 * Reports what the detection stage sees as diagnostic events while it runs: each Bluetooth
 * connection change among the detector's events, as [BluetoothDiagnosticEvent] (the device's
 * address only hashed).
 */
class DetectingDiagnosticsReporter @Inject constructor(
    private val eventSource: EventSource,
    private val diagnosticEventSink: DiagnosticEventSink,
    private val ageFormatter: AgeFormatter,
) {
    suspend fun start() {
        eventSource.flow.collect { event ->
            if (event is BluetoothConnectionOsEvent) {
                diagnosticEventSink.record(event.toDeviceUiModel(ageFormatter))
            }
        }
    }
}
