/*
 * Each call builds a fresh DrivingStateDetector from the injected collaborators and runs its
 * detectState in the injected scope. The provider keeps no state of its own, so no detector
 * outlives the state it runs.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.DrivingDetector as DriveEndActivityMonitor
import unnamed.Tracking as StationaryMonitor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs a Driving state in the detection scope; the Deferred completes with the state that follows.
 */
class DrivingStateProvider @Inject constructor(
    private val scope: CoroutineScope,
    private val timeProvider: TimeProvider,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val stationaryMonitorFactory: StationaryMonitor.Factory,
    private val driveEndActivityMonitorFactory: DriveEndActivityMonitor.DetectorFactory,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester,
) {
    /**
     * async starts right away by default. Cancelling the scope cancels the Deferred, and an
     * exception from detectState is rethrown to whoever awaits it.
     */
    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        // Arguments are positional, so their order must match the detector's constructor.
        DrivingStateDetector(
            stateChange, timeProvider, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor,
            coarseSpeedMonitor, bluetoothMonitor, stationaryMonitorFactory, driveEndActivityMonitorFactory,
            uaRequester, gpsRequester, wakelockRequester,
        ).detectState()
    }
}
