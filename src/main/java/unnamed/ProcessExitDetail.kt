/*
 * Serializable record of a process exit's reason, description and timestamp, with a fixed class
 * serial name and the timestamp keyed exit_ts.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.environment.lastprocessexit.ProcessExitDetail")
data class ProcessExitDetail (
    val reason: String,
    val description: String,
    @SerialName("exit_ts") val timestamp: Long
)
