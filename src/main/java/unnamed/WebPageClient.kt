package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view's client for a page screen: reports loading, errors and finished pages to the
 * screen's presenter ([listener]), keeps the page's cookies, runs the current request's
 * on-page-finished script, and hands links that are not web pages (tel:, mailto:, …) to the
 * presenter.
 */
class WebPageClient(private val listener: WebViewListener, private val screen: unnamed.WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri: Uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        listener.openUri(uri)
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        listener.onLoadingStateChanged(true)
    }

    override fun onPageFinished(view: WebView, url: String) {
        listener.persistCookies(url)
        screen.pageRequest?.onPageFinishedScript?.takeIf { it.isNotEmpty() }?.let {
            view.evaluateJavascript(it, null)
        }
        listener.onPageFinished()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) listener.onReceivedError(request.url.toString(), error)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) listener.onHttpError(request.url.toString(), errorResponse)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        listener.onSslError(view, handler, error)
        handler.cancel()
    }
}
