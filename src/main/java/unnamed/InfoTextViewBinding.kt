/*
 * A hand-written binding whose layout root is itself the TextView, so infoTextView and root are
 * the same view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

/** The view binding of layout/info_text_view (AceInfoTextView's content). */
class InfoTextViewBinding private constructor(val root: TextView) {
    val infoTextView: TextView get() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InfoTextViewBinding {
            // The view is inflated with attach set to false, so inflate returns the TextView
            // itself rather than the parent. The cast throws if the layout root is not a TextView.
            val view = inflater.inflate(R.layout.info_text_view, parent, false) as TextView
            // With a null parent, the view is returned but not attached.
            if (attachToParent) parent?.addView(view)
            return InfoTextViewBinding(view)
        }
    }
}
