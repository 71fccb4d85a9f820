package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type tag stable when the class is renamed.
 */
@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.LocationDiagnostic")
data class LocationDiagnostic(
    val provider: String,
    val age: String,
    val speed: Float?,
    val accuracy: Float?
)
