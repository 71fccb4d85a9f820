/*
 * Runs one activity-update burst per drive-state change. The constructor gathers the monitors and
 * requesters a burst needs, and create hands them, with the triggering state, to a new
 * UaBurstController. It then runs that controller's detectState in the injected scope. The
 * returned Deferred completes with the state detection settles on.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs an activity-update burst in the detection scope; the Deferred completes with the state that
 * follows.
 */
class UaBurstStateProvider @Inject constructor(
    private val scope: CoroutineScope,
    private val timeProvider: TimeProvider,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val driveStartActivityMonitor: InVehicleDetector,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester,
) {
    /**
     * async starts the work at once in the scope, so cancelling the scope cancels the burst. If
     * detectState throws, the Deferred completes exceptionally.
     */
    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        // Each call gets its own controller instance. Arguments are positional and must follow the
        // controller's constructor order.
        UaBurstController(
            stateChange, timeProvider, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor,
            coarseSpeedMonitor, bluetoothMonitor, driveStartActivityMonitor, uaRequester, gpsRequester,
            wakelockRequester,
        ).detectState()
    }
}
