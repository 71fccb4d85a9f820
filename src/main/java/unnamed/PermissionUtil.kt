/*
 * Turns the device's location grants into one of three labels and hands that label to the
 * analytics tracker. checkPermissions and onLocationPermissionChanged take the same path, so every
 * call reads the grants fresh from the system.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the location permissions the user has granted and gives them to analytics, which sends
 * them with every event ("always", "while using" or "denied").
 */
@Singleton
class PermissionUtil @Inject constructor(private val analyticsTracker: AnalyticsTracker) {
    fun checkPermissions(context: Context) {
        analyticsTracker.setLocationPermissions(locationPermissionState(context))
    }

    fun onLocationPermissionChanged(context: Context) = checkPermissions(context)

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun locationPermissionState(context: Context): String {
        val foreground = granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Below Android 10 there is no separate background grant, so any foreground grant counts
        // as "always"; e.g. fine location on API 28 gives "always", but on API 30 without the
        // background grant gives "while using".
        val background = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        return when {
            foreground && background -> "always"
            foreground -> "while using"
            else -> "denied"
        }
    }
}
