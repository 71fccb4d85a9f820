/*
 * Opens secure web pages: the two launchers copy a WebViewRequest or a WebPageState into intent
 * extras, and onCreate then finishes the activity when the title or URL extra is missing. Both
 * launchers share the URL, title, protected-content, header and token-login keys, while a form
 * post also carries the form input, the redirect flag and an optional antiforgery token. The
 * presenter is injected by Hilt, and isProtectedContent is read straight from the extras.
 */
package com.vallenix.shell.ui.web

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import dagger.hilt.android.AndroidEntryPoint
import com.vallenix.shell.production.R
import javax.inject.Inject
import unnamed.AnalyticsParams
import unnamed.Logger
import unnamed.SecureBaseActivity
import unnamed.WebPageState
import unnamed.WebRequestBase
import unnamed.WebViewPresenter
import unnamed.WebViewRequest

@AndroidEntryPoint(SecureBaseActivity::class)
class SecureWebViewActivity : Hilt_SecureWebViewActivity(),
    unnamed.WebView,
    unnamed.CheckCompatibilityUseCase.ForceUpdateState {

    companion object {

        fun launchFromWebPage(context: Context?, webPageModel: WebViewRequest) {
            // A null context silently skips the launch.
            context ?: return

            // An empty URL is logged as an exception and shown as a toast instead of starting the
            // activity.
            if (webPageModel.url.isEmpty()) {
                Logger.instance.logException(Exception("url is null or empty for ${webPageModel.title}"))
                Toast.makeText(context, context.getString(R.string.something_went_wrong_message), Toast.LENGTH_LONG).show()
                return
            }

            val webViewIntent = Intent(context, SecureWebViewActivity::class.java).apply {
                // An Application context has no task to start into, so NEW_TASK is required for
                // startActivity to work from it.
                if (context is Application) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("shl_webview_url_key", webPageModel.url)
                putExtra("shl_webview_toolbar_key", webPageModel.title)
                putExtra("shl_webview_is_protected_content_key", webPageModel.isProtectedContent)
                putExtra("shl_webview_additional_http_headers_key", webPageModel.additionalHttpHeaders)
                putExtra("shl_webview_is_token_login", webPageModel.isTokenLogin)
                putExtra("shl_webview_on_page_finished_script_key", webPageModel.onPageFinishedScript)

                putExtra("ARGS_IS_DISPLAY_CLICK_TO_CALL_ICON", webPageModel.isDisplayClickToCallIcon)
                putExtra("ARGS_CTA_TRACKING_PAGE", webPageModel.ctaTrackingPage)
				putExtra("shl_webview_is_display_blue_header_bar_key", webPageModel.isDisplayBlueHeaderBar)
            }
            context.startActivity(webViewIntent)
        }

        fun launchFromFormPost(context: Context, formPost: WebPageState) {
            // A null or empty URL is rejected the same way as in launchFromWebPage.
            if (formPost.url.isNullOrEmpty()) {
                Logger.instance.logException(Exception("url is null or empty for ${formPost.javaClass.name}"))
                Toast.makeText(context, context.getString(R.string.something_went_wrong_message), Toast.LENGTH_LONG).show()
                return
            }

            val webViewIntent = Intent(context, SecureWebViewActivity::class.java).apply {
                if (context is Application) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("shl_webview_url_key", formPost.url)
                putExtra("shl_webview_toolbar_key", formPost.title)
                putExtra("shl_webview_is_protected_content_key", formPost.isProtectedContent)
                putExtra("shl_webview_additional_http_headers_key", formPost.additionalHttpHeaders)
                putExtra("shl_webview_is_token_login", formPost.isTokenLogin)
                putExtra("shl_webview_form_input", formPost.formInput)
                putExtra("shl_webview_is_redirect", formPost.isRedirect)

                (formPost as? WebRequestBase)?.antiforgeryToken?.let {
                    putExtra("shl_web_view_antiforgery_token_key", it)
                }
            }
            context.startActivity(webViewIntent)
        }
    }

    @Inject
    override lateinit var presenter: WebViewPresenter

    override val isProtectedContent: Boolean get() = intent.getBooleanExtra("shl_webview_is_protected_content_key", false)

    /**
     * An empty title passes, because only a null one fails, while the URL must be non-null and
     * non-empty; a failure is reported with both values, null ones sent as empty strings.
     */
    fun hasValidExtras(): Boolean {
        if (intent == null) return false
        val toolbarText = intent.getStringExtra("shl_webview_toolbar_key")
        val webUrl = intent.getStringExtra("shl_webview_url_key")

        return if (toolbarText == null || webUrl.isNullOrEmpty()) {
            Logger.instance.reportException(
                Exception("Invalid data for web view."),
                AnalyticsParams.builder()
                    .put("title", toolbarText ?: "")
                    .put("targetUrl", webUrl ?: "")
                    .build())
            false
        } else {
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish is called after super.onCreate has run, and onCreate still returns normally.
        if (!hasValidExtras()) {
            finish()
        }
    }
}
