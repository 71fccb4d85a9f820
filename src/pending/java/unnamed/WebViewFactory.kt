/*
 * Function object that builds a new WebView, from a context taken through contextHolder, on every
 * call.
 */
package unnamed

import android.webkit.WebView

class WebViewFactory(private val contextHolder: kt8) : () -> WebView {

    override fun invoke(): WebView {
        val context = contextHolder.a().b()
        return WebView(context)
    }

}
