package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Builds and shows the app's alert dialogs from resource ids. */
object DialogUtils {

    /**
     * Shows a dialog with [titleRes] (none when null), [messageRes] and a positive button; the
     * negative button appears only when [negativeButtonRes] is given. Each button runs its action
     * (a null action only closes the dialog).
     */
    fun buildDialogFromResources(
        context: Context,
        titleRes: Int?,
        messageRes: Int,
        positiveButtonRes: Int,
        positiveButtonAction: DialogInterface.OnClickListener?,
        negativeButtonRes: Int?,
        negativeButtonAction: DialogInterface.OnClickListener?,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(positiveButtonRes, positiveButtonAction)
        if (titleRes != null) builder.setTitle(titleRes)
        if (negativeButtonRes != null) builder.setNegativeButton(negativeButtonRes, negativeButtonAction)
        return builder.show()
    }

    /** Shows [message] (and [title] when given) in a dialog themed with [style], with an OK button. */
    fun showDialog(context: Context, title: Int?, message: Int, style: Int): AlertDialog {
        val builder = AlertDialog.Builder(context, style)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
        if (title != null) builder.setTitle(title)
        return builder.show()
    }
}
