package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.AppStateEvent")
data class AppStateEvent(
    @SerialName("event_ts") val eventMillis: Long,
    @SerialName("battery_usage") val batteryRestriction: String,
    @SerialName("screen_on") val screenOn: Boolean,
    @SerialName("user_present") val userPresent: Boolean,
    @SerialName("is_doze") val doze: Boolean,
    @SerialName("standby_bucket") val standbyBucket: String,
    @SerialName("app_importance") val appImportance: String
): KeyedItem {
    /**
     * The timestamp doubles as the id, so two events in the same millisecond get the same id.
     */
    override val id: Long get() = eventMillis
    /**
     * Every instance returns the same fixed key.
     */
    override fun key()= "udd_app_state"
}
