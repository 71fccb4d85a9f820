package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Something a view model asks its screen to do once (see BaseViewModel.sendEffect). */
sealed class UiEffect {
    /** Runs [action] with the screen's context (to show a dialog, start an activity, …). */
    data class WithContext(val action: (Context) -> Unit) : UiEffect()
}

/** Shows a dialog with [title] and [message] and an OK button ([style] is the dialog's theme, 0/null for the default). */
fun Context.showDialog(style: Int?, title: Int, message: Int) {
    AlertDialog.Builder(this, style ?: 0)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
