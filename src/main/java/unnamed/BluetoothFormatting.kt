/*
 * Turns raw Bluetooth integer codes from an OS connection event into readable labels and hashes
 * the device address, so that toDeviceUiModel can build a diagnostic event from them.
 */
package unnamed

import android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
import android.bluetooth.BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
import android.bluetooth.BluetoothDevice.BOND_BONDED
import android.bluetooth.BluetoothDevice.BOND_BONDING
import android.bluetooth.BluetoothProfile.STATE_CONNECTED
import android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object BluetoothFormatting {

    /**
     * Any code other than the two handled ones comes back as "unexpected:" followed by the number,
     * so an unlisted value such as 7 gives "unexpected:7".
     */
    fun connectionStateToString(state: Int): String {
        return when (state) {
            STATE_CONNECTED -> "connected"
            STATE_DISCONNECTED -> "disconnected"
            else -> "unexpected:$state"
        }
    }

    fun bondStateToString(state: Int): String {
        return when (state) {
            BOND_BONDED -> "BOND_BONDED"
            BOND_BONDING -> "BOND_BONDING"
            else -> "unexpected:$state"
        }
    }

    /**
     * Despite the parameter name, the value is matched against device class constants for car
     * audio and handsfree, and toDeviceUiModel passes the event's deviceClass here.
     */
    fun profileIdToString(profileId: Int): String {
        return when (profileId) {
            AUDIO_VIDEO_CAR_AUDIO -> "AUDIO_VIDEO_CAR_AUDIO"
            AUDIO_VIDEO_HANDSFREE -> "AUDIO_VIDEO_HANDSFREE"
            else -> {
                "unexpected:$profileId"
            }
        }
    }

    /**
     * Hashes the string's UTF-8 bytes and writes each byte as two uppercase hex digits, giving 64
     * characters; if SHA-256 is unavailable, the fixed text "no_algo" is returned instead.
     */
    fun sha256Hex(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray())
            hashBytes.joinToString("") { "%02X".format(Locale.US, it) }
        } catch (e: NoSuchAlgorithmException) {
            "no_algo"
        }
    }

    /**
     * The MAC address is passed on only as its hash, and both eventMillis and eventAge are derived
     * from the event time.
     */
    fun BluetoothConnectionOsEvent.toDeviceUiModel(ageFormatter: AgeFormatter) = BluetoothDiagnosticEvent(
        eventMillis = time.millis,
        eventAge = ageFormatter.formatDelta(time),
        deviceClass = profileIdToString(deviceClass),
        connectionState = connectionStateToString(connectionState),
        bondState = bondStateToString(bondState),
        connectionAction = connectionAction,
        macAddress = sha256Hex(macAddress)
    )
}
