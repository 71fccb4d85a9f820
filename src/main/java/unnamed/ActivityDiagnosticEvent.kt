/*
 * Serializable diagnostic event holding a list of activity diagnostics, filed under a fixed key
 * and identified by its event timestamp, which may be null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.ActivityDiagnosticEvent")
public data class ActivityDiagnosticEvent(
    @SerialName("event_ts")
    val eventMillis: Long?,
    @SerialName("event_age")
    val eventAge: String,
    @SerialName("payload_age")
    val payloadAge: String,
    val activities: List<ActivityDiagnostic>
) : KeyedItem {
    override fun key(): String = "udd_user_activity"
    /**
     * The timestamp serves as the id, so an event without event_ts has a null id.
     */
    override fun getId(): Long? {
            return eventMillis
        }
}
