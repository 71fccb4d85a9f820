/*
 * Reads the target URL and an optional page-finished script from the arguments, wraps them in a
 * no-auth GET request, and loads the page. phoneNumberSource returns the injected use case, so
 * reading it before injection throws.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import javax.inject.Inject

/**
 * Presenter for a web view opened without authentication; reads the club and zip codes
 * from its arguments.
 */
class WebViewFragment @Inject constructor() : WebViewPresenter2() {
    @Inject
    lateinit var getUnauthenticatedRsoPhoneNumberUseCase: GetUnauthenticatedRsoPhoneNumberUseCase

    override var clubCode: String? = null
    override var zipCode: String? = null
    override val phoneNumberSource: PhoneNumberSource
        get() = getUnauthenticatedRsoPhoneNumberUseCase

    /**
     * Casts to WebView2, so any other BaseView throws ClassCastException.
     */
    override fun onViewAttached(
        arguments: Bundle?,
        savedInstanceState: Bundle?,
        view: BaseView
    ) = attachView(arguments, savedInstanceState, view as WebView2)

    override fun attachView(
        arguments: Bundle?,
        savedInstanceState: Bundle?,
        view: WebView2
    ) {
        super.attachView(arguments, savedInstanceState, view)

        // With null arguments nothing is loaded and both codes stay null.
        if (arguments != null) {
            // A missing URL key throws NullPointerException here.
            targetUrl = arguments.getString("shl_webview_url_key")!!
            val onPageFinishedScript = arguments.getString("shl_webview_on_page_finished_script_key")
            clubCode = arguments.getString("ARGS_CLUB_CODE")
            zipCode = arguments.getString("ARGS_ZIP_CODE")
            val requestInfo = createWebRequest(targetUrl, onPageFinishedScript)

            view.setWebViewRequest(requestInfo)
            view.loadUrl(targetUrl, null)
        }
    }

    /**
     * Reads area from the targetUrl property, not from url; attachView sets both to the same value
     * first. A query holding area=north gives north, and a query without area gives null.
     */
    fun createWebRequest(url: String, javascriptOnPageFinishedScript: String?) =
        WebViewRequest3(
            this,
            url,
            javascriptOnPageFinishedScript,
            analyticsHelper,
            WebViewRequest3.RequestMethod.NoAuthGet,
            Uri.parse(targetUrl).getQueryParameter("area"),
            null
        )
}
