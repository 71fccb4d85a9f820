/*
 * Serializable diagnostic record of the app and device environment at one moment. Each property
 * has a snake_case wire name set through @SerialName. As a KeyedItem it uses its timestamp as its
 * id and one fixed key for every instance.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName is the type name written when this event is serialized
 * polymorphically.
 */
@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.EnvironmentDiagnosticEvent")
data class EnvironmentDiagnosticEvent(
    @SerialName("event_ts")
    val eventMillis: Long,
    @SerialName("udd_commit_hash")
    val commitHash: String,
    @SerialName("udd_version")
    val driveDetectorVersion: String,
    @SerialName("app_id")
    val appPackage: String,
    @SerialName("app_version")
    val appVersion: String,
    @SerialName("os_version")
    val osVersion: String,
    @SerialName("model")
    val phoneModel: String,
    @SerialName("manufacturer")
    val phoneManufacturer: String,
    @SerialName("last_process_exit")
    val processExitDetail: ProcessExitDetail?
) : KeyedItem {
    /**
     * Two events from the same millisecond share an id.
     */
    override fun getId(): Long {
        return eventMillis
    }

    override fun key(): String {
        return "udd_environment"
    }
}
