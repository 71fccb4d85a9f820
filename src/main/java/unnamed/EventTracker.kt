/*
 * Bluetooth OS events become BluetoothEvent values held in rawState. That flow collects from
 * construction whether or not the flag is on. The public state switches between rawState and a
 * lone Unknown each time the configuration emits. Both flows run for the scope's lifetime.
 */
package unnamed

import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import unnamed.EffectiveConfigSource as SdkConfiguration

/**
 * The [BluetoothMonitor]: the latest Bluetooth connection change among the events, while the
 * configuration's `udd_bluetooth_events_enabled` is on (Unknown while it is off, and before any).
 */
internal class EventTracker(
    events: Flow<Event>,
    scope: CoroutineScope,
    sdkConfiguration: SdkConfiguration,
) : BluetoothMonitor {

    /**
     * A getter, so each use stamps a new Unknown with DrivingState.current() and an empty MAC
     * address.
     */
    private val unknown get() = BluetoothEvent(DrivingState.current(), BluetoothState.Unknown, "")

    /**
     * Started eagerly, so while the flag is off the latest connection change is still kept.
     * Turning the flag on then shows that change rather than Unknown.
     */
    private val rawState = events
        .filterIsInstance<BluetoothConnectionOsEvent>()
        .map { BluetoothEvent(it.time, stateOf(it.connectionState), it.macAddress) }
        .stateIn(scope, SharingStarted.Eagerly, unknown)

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override val state: StateFlow<BluetoothEvent> = sdkConfiguration.effectiveConfig
        .transformLatest {
            if (it.isBluetoothEventsEnabled()) {
                // A StateFlow never completes, so this branch lasts until the next configuration
                // cancels it.
                emitAll(rawState)
            } else {
                emitAll(flow {
                    emit(unknown)
                    // Holds the branch open after Unknown until the next configuration replaces
                    // it.
                    awaitCancellation()
                })
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, unknown)

    /**
     * Intermediate states such as connecting or disconnecting map to Unknown.
     */
    private fun stateOf(connectionState: Int): BluetoothState = when (connectionState) {
        BluetoothProfile.STATE_CONNECTED -> BluetoothState.Connected
        BluetoothProfile.STATE_DISCONNECTED -> BluetoothState.Disconnected
        else -> BluetoothState.Unknown
    }
}
