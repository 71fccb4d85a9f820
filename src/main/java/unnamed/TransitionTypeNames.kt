/*
 * Maps each trigger type to a fixed short lowercase name, one per case, covered exhaustively
 * without an else branch.
 */
package unnamed

fun TriggerType.getTypeName(): String {
    return when (this) {
        TriggerType.UserActivityTransition -> "uat"
        TriggerType.Geofence -> "geofence"
        TriggerType.Boot -> "boot"
        TriggerType.BluetoothConnection -> "bluetooth"
        TriggerType.DataCleared -> "data_cleared"
        TriggerType.UsbConnection -> "usb"
        TriggerType.Other -> "other"
    }
}
