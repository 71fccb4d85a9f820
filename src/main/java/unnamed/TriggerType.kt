package unnamed

/**
 * What woke the drive detector, as its wake-up diagnostics name it.
 */
enum class TriggerType {
    UserActivityTransition,
    Geofence,
    Boot,
    BluetoothConnection,
    DataCleared,
    UsbConnection,
    Other,
}
