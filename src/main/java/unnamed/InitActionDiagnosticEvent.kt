/*
 * Telemetry event recording an init action and its timestamp in milliseconds, serialized as
 * event_ts.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.InitActionDiagnosticEvent")
data class InitActionDiagnosticEvent(
    @SerialName("event_ts")
    override val eventMillis: Long, // milliseconds
    val action: String
) : TelemetryEvent {
    /**
     * The same key is returned whatever the action.
     */
    override fun key() = "udd_init_action"
}
