/*
 * Event holding a Bluetooth state and the device MAC address it concerns.
 */
package unnamed

data class BluetoothEvent(
    override val time: DrivingState,
    val state: BluetoothState,
    val macAddress: String,
) : Event()
