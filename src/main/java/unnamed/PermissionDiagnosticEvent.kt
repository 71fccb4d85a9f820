/*
 * Serializable telemetry event recording which permissions were granted and which were missing,
 * timestamped in millis.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.PermissionDiagnosticEvent")
data class PermissionDiagnosticEvent(
    @SerialName(value="event_ts") override val eventMillis: Long,
    val granted: List<String>,
    val missing: List<String>,
) : TelemetryEvent {
    /**
     * Fixed key shared by every instance.
     */
    override fun key(): String {
        return "udd_permission"
    }
}
