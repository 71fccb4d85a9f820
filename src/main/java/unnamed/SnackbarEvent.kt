package unnamed

import androidx.compose.material3.SnackbarDuration
import unnamed.R.string as StringRes

/**
 * A snackbar to show: its message (as resource id or text), an optional action,
 * its duration and whether it has a dismiss action.
 */
data class SnackbarEvent(
    val messageId: Int? = StringRes.default_snackbar_message,
    val message: String? = null,
    val actionLabel: String? = null,
    val duration: SnackbarDuration = SnackbarDuration.Indefinite,
    val withDismissAction: Boolean = true,
    val actionListener: (() -> Unit)? = null,
)
