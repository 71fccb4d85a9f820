/*
 * Serializable diagnostic record of a bootstrap stage transition. The annotations fix its serial
 * type name and the "event_ts" field name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A bootstrap stage entered or left ("enter"/"exit"), as a diagnostic event.
 */
@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.StageEvent")
data class StageEvent(
    @SerialName("event_ts")
    override val eventMillis: Long?,
    val stage: String,
    val action: String,
) : TelemetryEvent {
    /**
     * Keeps only the stamp's systemMillis, which becomes eventMillis and so also the id.
     */
    constructor(timestamp: DrivingState, stage: String, action: String) :
        this(timestamp.systemMillis, stage, action)

    /**
     * One shared key for every stage event, whatever stage or action it carries.
     */
    override fun key() = "udd_bootstrap_stage"
}
