package unnamed

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A host that shows a short message ([message] a string id) in its own way rather than a toast. */
interface MessageHost {
    fun showMessage(message: Int, duration: Int)
}

/** Shows a two-button alert on this activity: confirm with [positiveBtnText], dismiss with [negativeBtnText]. */
fun Activity.showAlertDialog(
    title: String,
    message: String?,
    positiveBtnText: Int,
    confirmListener: DialogInterface.OnClickListener,
    negativeBtnText: Int,
    dismissListener: DialogInterface.OnClickListener,
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveBtnText, confirmListener)
    .setNegativeButton(negativeBtnText, dismissListener)
    .show()
