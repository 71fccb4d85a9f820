package unnamed

/**
 * A Bluetooth device's connection as the detector reads it.
 */
enum class BluetoothState {
    Unknown,
    Connected,
    Disconnected;

    val isConnected: Boolean get() = this == Connected
}
