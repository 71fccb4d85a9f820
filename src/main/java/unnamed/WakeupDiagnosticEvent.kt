/*
 * Serializable record of a wakeup with its timestamp, event age, process age and trigger, always
 * keyed as "udd_wakeup".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.WakeupDiagnosticEvent")
data class WakeupDiagnosticEvent(
    @SerialName("event_ts")
    val eventMillis: Long?,
    @SerialName("event_age")
    val eventAge: String,
    val trigger: String,
    @SerialName("process_age")
    val processAge: String,
) : KeyedItem {

    /**
     * The nullable timestamp doubles as the id, so an event without one has a null id.
     */
    override fun getId(): Long? = eventMillis

    override fun key(): String {
        return "udd_wakeup"
    }
}
