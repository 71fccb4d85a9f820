package unnamed

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView

/** What a web page screen's presenter hears from its web view (through [WebPageClient]). */
interface WebViewListener {
    /** The club and zip codes the page's cookies carry (null while unknown). */
    val clubCode: String?
    val zipCode: String?

    fun openUri(uri: Uri)

    fun onReceivedError(url: String, error: WebResourceError?)

    fun onSslError(wv: WebView?, handler: SslErrorHandler?, error: SslError?)

    fun persistCookies(url: String)

    fun onHttpError(url: String, errorResponse: WebResourceResponse?)

    fun onPageFinished()

    fun onLoadingStateChanged(loading: Boolean)
}
