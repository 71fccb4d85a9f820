/*
 * Answers permission queries for the imported PermissionChecker interface by asking ContextCompat
 * about the injected Context; any result other than PERMISSION_GRANTED counts as not held.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker as PermissionChecker2
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import javax.inject.Inject

class PermissionChecker @Inject constructor(private val context: Context) : PermissionChecker2 {
    override fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
