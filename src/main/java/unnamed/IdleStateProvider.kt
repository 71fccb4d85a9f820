/*
 * Builds an IdleState for each state change and runs it as a coroutine in the shared detection
 * scope, so the caller awaits the state that follows. Unlike the GPS burst detector, it gets no
 * on-foot monitor, in-vehicle detector or wakelock requester.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs an Idle state in the detection scope; the Deferred completes with the state that follows.
 */
class IdleStateProvider @Inject constructor(
    private val scope: CoroutineScope,
    private val eventSource: EventSource,
    private val speedMonitor: SpeedMonitor,
    private val uiModeMonitor: UiModeMonitor,
    private val carConnectionMonitor: CarConnectionMonitor2,
    private val uaRequester: UaRequester,
    private val gpsRequester: GpsRequester,
    private val coarseSpeedMonitor: CoarseSpeedMonitor,
    private val bluetoothMonitor: BluetoothMonitor,
    private val timeProvider: TimeProvider,
) {
    /**
     * await rethrows any exception thrown by resolveState.
     */
    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        // The arguments are positional and follow IdleState's own order, which differs from
        // DriveStateDetector's.
        IdleState(
            stateChange, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor, uaRequester,
            gpsRequester, coarseSpeedMonitor, bluetoothMonitor, timeProvider,
        ).resolveState()
    }
}
