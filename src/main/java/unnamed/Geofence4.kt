package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A geofence as a geofence-break diagnostic names it (written from `ReadingMapper`'s calls): its
 * type's name, its radius when known, and how long ago it was planted. The serial name follows
 * the other diagnostic events' package (a guess).
 */
@Serializable
@SerialName("com.talvario.mobilesdk.drivedetector.internal.diagnostics.events.Geofence")
data class Geofence4(
    val type: String,
    val radius: Float?,
    val age: String,
)
