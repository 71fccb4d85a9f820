/*
 * Builds a DriveStateDetector from the injected monitors, requesters, event source and clock, and
 * starts it as a coroutine in the shared detection scope so the caller can await the next
 * DriveState. Each call to create makes a new detector, and every detector it makes shares the
 * same injected dependency instances.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs a GPS burst in the detection scope; the Deferred completes with the state that follows.
 */
class GpsBurstStateProvider @Inject constructor(
    private val scope: CoroutineScope,
    private val timeProvider: TimeProvider,
    private val speedMonitor: SpeedMonitor,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val driveStartActivityMonitor: InVehicleDetector,
    private val onFootMonitor: OnFootMonitor,
    private val eventSource: EventSource,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester,
) {
    /**
     * async starts the work at once. If resolveState throws, the Deferred completes with that
     * exception and await rethrows it.
     */
    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        // The arguments are passed by position, so their order must match the DriveStateDetector
        // constructor.
        DriveStateDetector(
            stateChange, timeProvider, speedMonitor, coarseSpeedMonitor, bluetoothMonitor, uiModeMonitor,
            carConnectionMonitor, driveStartActivityMonitor, onFootMonitor, eventSource, uaRequester,
            gpsRequester, wakelockRequester,
        ).resolveState()
    }
}
