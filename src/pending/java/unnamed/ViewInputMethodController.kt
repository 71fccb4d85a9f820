/*
 * Sends selection, cursor, extracted-text and restart calls for one View to the system
 * InputMethodManager. It also exposes an ImeInputConnection built on the same view.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager

internal class ViewInputMethodController(
    private val view: View
) : SelectionCallbacks {
    /**
     * Looked up on first use. LazyThreadSafetyMode.NONE gives no synchronization, so concurrent
     * first accesses could each perform the lookup.
     */
    private val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
    }

    val inputConnection = ImeInputConnection(view)

    override fun updateSelection(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int
    ) {
        inputMethodManager.updateSelection(
            view,
            selectionStart,
            selectionEnd,
            compositionStart,
            compositionEnd
        )
    }

    override fun restartInput() {
        inputMethodManager.restartInput(view)
    }

    override fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo) {
        inputMethodManager.updateCursorAnchorInfo(view, cursorAnchorInfo)
    }

    override fun updateExtractedText(
        token: Int,
        extractedText: ExtractedText
    ) {
        inputMethodManager.updateExtractedText(
            view,
            token,
            extractedText
        )
    }

    override fun sendPendingState() {
        // Below API 34 (UPSIDE_DOWN_CAKE) this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ImeCompat.sendPendingState(inputMethodManager, view)
        }
    }

    /**
     * Reports whether the input method manager treats this view as its active input target.
     */
    override fun isActive(): Boolean = inputMethodManager.isActive(view)
}
