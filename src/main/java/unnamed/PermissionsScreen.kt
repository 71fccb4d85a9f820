/*
 * Asks for a list of runtime permissions and reports the fine-location outcome to the view model
 * as true, false or null. On first composition it reports the current status and then launches the
 * system request unless skipPrompt is set. The request callback later reports the result the user
 * chose.
 */
package unnamed

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionsScreen(
    permissions: List<String>,
    viewModel: BaseViewModel,
    skipPrompt: Boolean,
) {
    // Is -1 when fine location is not in the list, so the effect reports nothing for it.
    val locationIndex = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
    val permissionsState = rememberMultiplePermissionsState(permissions) { result ->
        if (result.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)) {
            viewModel.emitBoolState(result[Manifest.permission.ACCESS_FINE_LOCATION])
        }
    }

    LaunchedEffect(true) {
        if (locationIndex >= 0) {
            val status = permissionsState.permissions[locationIndex].status
            when {
                status is PermissionStatus.Denied && skipPrompt -> viewModel.emitBoolState(false)
                status is PermissionStatus.Denied -> viewModel.emitBoolState(null)
                else -> viewModel.emitBoolState(true)
            }
        }
        if (!skipPrompt) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }
}
