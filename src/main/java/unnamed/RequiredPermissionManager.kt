package unnamed

import android.Manifest
import javax.inject.Inject

/**
 * The permissions the drive detector needs to detect: precise location, and from Android 10 on
 * location in the background and activity recognition (its geofences and activity transitions).
 */
class RequiredPermissionManager @Inject constructor(private val buildInfo: BuildInfo) {
    fun getRequiredPermissions(): List<String> =
        if (buildInfo.isAtLeastQ()) {
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION,
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
}
