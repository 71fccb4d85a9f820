package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The latest Bluetooth connection change among the drive detector's events (see [EventTracker]).
 */
interface BluetoothMonitor {
    val state: StateFlow<BluetoothEvent>

    /** [state] under the names the states read it by. */
    fun state(): StateFlow<BluetoothEvent> = state

    fun bluetoothEvents(): StateFlow<BluetoothEvent> = state

    fun interface TrackerFactory {
        fun create(events: Flow<Event>, scope: CoroutineScope): BluetoothMonitor
    }
}
