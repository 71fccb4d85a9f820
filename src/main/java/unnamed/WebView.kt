package unnamed

import android.content.Intent
import android.net.Uri
import android.webkit.WebViewClient

/**
 * A screen that shows web pages (the web view activities), as its presenter sees it.
 */
interface WebView : BaseView {
    fun configureWebView(webViewClient: WebViewClient)

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?)

    /** Loads [data] as HTML with [mimeType] as its base URL. */
    fun loadData(data: String, mimeType: String?)

    fun showError()

    fun openDialer(uri: Uri)

    fun showLoading(show: Boolean)

    /** The request the page now loading was made with (the web client runs its script). */
    val pageRequest: WebViewRequest3?

    fun setWebViewRequest(request: WebViewRequest3?)

    /** Loads [html] as the page of [baseUrl]. */
    fun loadHtml(html: String, baseUrl: String?) = loadData(html, baseUrl)

    fun showLoadError() = showError()

    fun showProgress(show: Boolean) = showLoading(show)

    fun hideProgress() = showLoading(false)

    /** Dials tel: links; opens any other link in the app that handles it. */
    fun openUri(uri: Uri) {
        if (uri.scheme == "tel") {
            openDialer(uri)
        } else {
            (this as? android.content.Context)?.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}

/** The web view screen under the name the presenters give it. */
typealias WebView2 = WebView
