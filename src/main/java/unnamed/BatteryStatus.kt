package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One reading of the battery broadcast: its charging status (BatteryManager's BATTERY_STATUS_…),
 * charge level as a fraction, whether the battery is low, and power-save mode.
 */
data class BatteryStatus(
    val status: Int,
    val level: Float,
    val batteryLow: Boolean,
    val isInPowerSaveMode: Boolean,
)

/** A battery reading as a diagnostic event. */
@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.BatteryDiagnosticEvent")
data class BatteryDiagnosticEvent(
    @SerialName("event_ts")
    override val eventMillis: Long?,
    val status: Int,
    val level: Float,
    @SerialName("battery_low")
    val batteryLow: Boolean,
    @SerialName("power_save")
    val powerSave: Boolean,
) : TelemetryEvent {
    override fun key() = "udd_battery"
}

object BatteryEventFactory {
    fun create(status: BatteryStatus, time: DrivingState): BatteryDiagnosticEvent =
        BatteryDiagnosticEvent(time.systemMillis, status.status, status.level, status.batteryLow, status.isInPowerSaveMode)
}
