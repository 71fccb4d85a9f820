package unnamed

import android.widget.Toast
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.graphics.Color

/** A screen's snackbar host. */
class ScaffoldState(val snackbarHostState: SnackbarHostState = SnackbarHostState())

/** A toast a view model asks its screen to show. */
data class ToastEvent(val messageId: Int, val length: Int = Toast.LENGTH_SHORT)

object DebugDefaults {
    val surfaceColor: Color = Color(0xFFF2F3F4)
}
