/*
 * Serializable record pairing an activity type label with an integer confidence, stored under a
 * fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.ActivityDiagnostic")
data class ActivityDiagnostic(
    val type: String,
    val confidence: Int
)
