package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The diagnostic record of a car connection change (see [buildSummary]), as the detector's other
 * diagnostic events are kept.
 */
@Serializable
data class ConnectionSummary(
    @SerialName("event_ts")
    override val eventMillis: Long?,
    @SerialName("event_age")
    val eventAge: String,
    @SerialName("connection_type")
    val connectionType: String,
) : TelemetryEvent {
    override fun key() = "udd_car_connection"
}
