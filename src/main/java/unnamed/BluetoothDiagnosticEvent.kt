/*
 * Describes one Bluetooth diagnostic record as a serializable telemetry event, where
 * kotlinx.serialization writes each property under its snake_case @SerialName.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.BluetoothDiagnosticEvent")
data class BluetoothDiagnosticEvent(
    @SerialName("event_ts")
    override val eventMillis: Long?,
    @SerialName("event_age")
    val eventAge: String,
    @SerialName("connection_state")
    val connectionState: String,
    @SerialName("device_class")
    val deviceClass: String,
    @SerialName("bond_state")
    val bondState: String,
    @SerialName("connection_action")
    val connectionAction: String,
    @SerialName("hashed_mac")
    val macAddress: String
): TelemetryEvent {
    /**
     * The key is fixed per type and does not depend on field values.
     */
    override fun key() = "udd_bluetooth"
}
