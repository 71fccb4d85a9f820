/*
 * Records a geofence break as a serializable telemetry event, pairing the Geofence4 with the
 * LocationDiagnostic that triggered it.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.Geofence4 as Geofence

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.GeofenceBreakDiagnosticEvent")
data class GeofenceBreakDiagnosticEvent(
    @SerialName("event_ts")
    override val eventMillis: Long?,
    @SerialName("event_age")
    val eventAge: String,
    val geofence: Geofence,
    @SerialName("triggering_location")
    val triggeringLocation: LocationDiagnostic,
    val reason: String,
    val distance: Float?
): TelemetryEvent {
    /**
     * Both eventMillis and distance may be null; the key is fixed for every instance.
     */
    override fun key() = "udd_geofence_break"
}
