/*
 * Makes a suspend handler that shows a toast using the message text, or its string resource when
 * the text is null.
 */
package unnamed

import android.content.Context
import android.widget.Toast

internal fun ShowToastSuspendLambda(context: Context): suspend (ToastMessage) -> Unit = { toastMessage ->
    val text = toastMessage.text ?: context.getString(toastMessage.textResId!!)
    Toast.makeText(context, text, toastMessage.duration).show()
}
