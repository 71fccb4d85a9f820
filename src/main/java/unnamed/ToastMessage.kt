package unnamed

import android.widget.Toast

/** A toast to show: a string resource ([message]) or a [text], for [duration]. */
data class ToastMessage(
    val message: Int? = null,
    val duration: Int = Toast.LENGTH_SHORT,
    val text: String? = null,
) {
    val textResId: Int? get() = message
}
