/*
 * Carries one Bluetooth connection event's action, connection state, bond state, device class and
 * MAC address.
 */
package unnamed

data class BluetoothConnectionOsEvent(
    override val time: DrivingState,
    val connectionAction: String,
    val connectionState: Int,
    val bondState: Int,
    val deviceClass: Int,
    val macAddress: String,
) : Event()
