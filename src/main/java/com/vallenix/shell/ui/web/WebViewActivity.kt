/*
 * Starts a web page from a WebViewRequest, passing title, URL, club code, zip code, finish script,
 * click-to-call and tracking extras, with NEW_TASK added when it is launched from an Application
 * context. Unlike the secure launchers it does not check for an empty URL. The Hilt-injected
 * WebViewFragment is exposed as the presenter.
 */
package com.vallenix.shell.ui.web

import android.app.Application
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.WebBaseActivity
import unnamed.WebViewFragment
import unnamed.WebViewRequest

@AndroidEntryPoint(WebBaseActivity::class)
class WebViewActivity : Hilt_WebViewActivity(),
    unnamed.WebView,
    unnamed.CheckCompatibilityUseCase.ForceUpdateState {

    companion object {

        fun launch(context: Context?, webPageModel: WebViewRequest) {
            // A null context silently skips the launch.
            context ?: return

            val webViewIntent = Intent(context, WebViewActivity::class.java).apply {
                if (context is Application) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("shl_webview_toolbar_key", webPageModel.title)
                putExtra("shl_webview_url_key", webPageModel.url)
                putExtra("ARGS_CLUB_CODE", webPageModel.clubCode)
                putExtra("ARGS_ZIP_CODE", webPageModel.zipCode)
                putExtra("shl_webview_on_page_finished_script_key", webPageModel.onPageFinishedScript)

                putExtra("ARGS_IS_DISPLAY_CLICK_TO_CALL_ICON", webPageModel.isDisplayClickToCallIcon)
                putExtra("ARGS_CTA_TRACKING_PAGE",webPageModel.ctaTrackingPage)
            }
            context.startActivity(webViewIntent)
        }
    }

    @Inject
    lateinit var webViewPresenter: WebViewFragment

    /**
     * Reads through to the injected field, so it must not be read before injection.
     */
    override val presenter: WebViewFragment get() = webViewPresenter
}
