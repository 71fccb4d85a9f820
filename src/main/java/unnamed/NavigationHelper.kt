package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Opens what the screens ask for: a web page in the app's web view (the secure one for protected
 * content) or in the browser, and the main screen at one of its sections. It keeps the last page
 * opened in the app ([currentUrl], [headers], [formData]), which the debug menu shows.
 *
 * The web views and the main screen are started by their manifest names (the extras are the ones
 * WebViewActivity.launch and SecureWebViewActivity.launchFromWebPage put).
 */
@Singleton
class NavigationHelper @Inject constructor() {

    var currentUrl: String? = null
        private set
    var headers: Map<String, String>? = null
        private set
    var formData: Map<String, String>? = null
        private set

    /** Opens [request] in the app's web view, or in the browser when it is not a web view page. */
    fun openWebView(context: Context, request: WebViewRequest) {
        if (request.openExternally || !request.isWebView) {
            openInBrowser(context, request.url)
            return
        }
        if (request.url.isEmpty()) {
            Logger.instance.logException(Exception("url is null or empty for ${request.title}"))
            return
        }
        currentUrl = request.url
        headers = request.additionalHttpHeaders
        formData = null
        val intent = Intent().apply {
            setClassName(context, if (request.isProtectedContent) SECURE_WEB_VIEW_ACTIVITY else WEB_VIEW_ACTIVITY)
            if (context is Application) {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            putExtra("shl_webview_toolbar_key", request.title)
            putExtra("shl_webview_url_key", request.url)
            putExtra("shl_webview_on_page_finished_script_key", request.onPageFinishedScript)
            putExtra("ARGS_IS_DISPLAY_CLICK_TO_CALL_ICON", request.isDisplayClickToCallIcon)
            putExtra("ARGS_CTA_TRACKING_PAGE", request.ctaTrackingPage)
            if (request.isProtectedContent) {
                putExtra("shl_webview_is_protected_content_key", true)
                putExtra("shl_webview_additional_http_headers_key", request.additionalHttpHeaders)
                putExtra("shl_webview_is_token_login", request.isTokenLogin)
                putExtra("shl_webview_is_display_blue_header_bar_key", request.isDisplayBlueHeaderBar)
            } else {
                putExtra("ARGS_CLUB_CODE", request.clubCode)
                putExtra("ARGS_ZIP_CODE", request.zipCode)
            }
        }
        context.startActivity(intent)
    }

    fun openInApp(context: Context, request: WebViewRequest) = openWebView(context, request)

    fun navigateToWebView(activity: Activity, request: WebViewRequest) = openWebView(activity, request)

    fun openUrl(activity: Activity, request: WebViewRequest) = openWebView(activity, request)

    fun openWebPage(activity: Activity, request: WebPageRequest) = openWebView(activity, request)

    fun navigate(context: Context, request: WebViewRequest) = openWebView(context, request)

    fun openExternalLink(activity: Activity, request: ExternalLinkRequest) = openInBrowser(activity, request.url)

    /** Opens [url] in the browser (or the app that handles it). */
    fun openInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        IntentLauncher.startIntentSafely(intent, context)
    }

    /** Opens the main screen at [route] (its deep link). */
    /** Opens the main screen at [loginRoute], or at home when it is null. */
    fun navigateTo(activity: Activity, loginRoute: LoginRoute?) {
        val route = loginRoute ?: LoginRoute.Home
        Logger.logNavigation(route.route())
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(route.route())).setClassName(activity, MAIN_ACTIVITY)
        )
    }

    fun navigate(activity: Activity, route: LoginRoute) = navigateTo(activity, route)

    /** Opens the main screen at home and closes [activity] (after sign-in). */
    fun launchMainActivity(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, MAIN_ACTIVITY))
        activity.finish()
    }

    private companion object {
        const val WEB_VIEW_ACTIVITY = "com.vallenix.shell.ui.web.WebViewActivity"
        const val SECURE_WEB_VIEW_ACTIVITY = "com.vallenix.shell.ui.web.SecureWebViewActivity"
        const val MAIN_ACTIVITY = "com.vallenix.shell.ui.main.MainActivity"
    }
}
