/*
 * Hand-written view bindings: WebViewBinding inflates the web view screen layout and looks up each
 * child view once, when it is built; ToolbarBinding wraps the toolbar found inside it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView

/** The view binding of layout/web_view_screen (the web view screens' content). */
class WebViewBinding private constructor(val root: LinearLayout) {
    val container: LinearLayout get() = root
    /**
     * Every lookup here ends in !!, so a layout that lacks any of these ids throws as soon as the
     * binding is built.
     */
    val toolbar: ToolbarBinding = ToolbarBinding.bind(root.findViewById<View>(R.id.toolbar)!!)
    val blueHeaderBar: View = root.findViewById<View>(R.id.blueHeaderBar)!!
    val webViewProgressBar: ComposeView = root.findViewById<ComposeView>(R.id.webViewProgressBar)!!
    val webView: android.webkit.WebView = root.findViewById<android.webkit.WebView>(R.id.webView)!!

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must set root as its
         * content; the cast fails unless the layout's root is a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater): WebViewBinding =
            WebViewBinding(inflater.inflate(R.layout.web_view_screen, null as ViewGroup?, false) as LinearLayout)
    }
}

/** The view binding of layout/shell_toolbar. */
class ToolbarBinding private constructor(val root: Toolbar) {
    val shellToolbar: Toolbar get() = root

    companion object {
        /**
         * The cast throws ClassCastException when the view is not an androidx Toolbar.
         */
        fun bind(view: View): ToolbarBinding = ToolbarBinding(view as Toolbar)
    }
}
