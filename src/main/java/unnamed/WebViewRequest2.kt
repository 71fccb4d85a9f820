package unnamed

/**
 * A web page that a screen asks the navigation helper to open: in the app's web view
 * (WebViewActivity, or SecureWebViewActivity for protected content) or in the browser.
 *
 * The screens name the same settings in several ways (title/headerTitle/pageTitle,
 * url/link/shortUri, isWebView/isDismissible/isFallbackUrl, headers/extraHeaders/extras,
 * isExternal/openExternally/…); each name is taken here and folded into the one property the web
 * views read.
 */
open class WebViewRequest(
    title: String = "",
    url: String = "",
    val clubCode: String? = null,
    val zipCode: String? = null,
    isWebView: Boolean = true,
    isProtectedContent: Boolean = false,
    headers: Map<String, String>? = null,
    isExternal: Boolean = false,
    val webViewType: WebViewType? = null,
    val onPageFinishedScript: String? = null,
    val isDisplayClickToCallIcon: Boolean = false,
    val ctaTrackingPage: String? = null,
    val isDisplayBlueHeaderBar: Boolean = false,
    val isTokenLogin: Boolean = false,
    val antiForgeryToken: String? = null,
    val accessToken: String? = null,
    val reloadOnResume: Boolean = false,
    val isPdf: Boolean = false,
    val showToolbar: Boolean = true,
    val enableZoom: Boolean = false,
    val clearCache: Boolean = false,
    val trackingEvent: TrackingEvent? = null,
    val isIntlUrl: Boolean = false,
    // the other names the screens use for the settings above
    headerTitle: String? = null,
    pageTitle: String? = null,
    link: String? = null,
    shortUri: String? = null,
    isDismissible: Boolean? = null,
    isFallbackUrl: Boolean? = null,
    isAuthenticated: Boolean = false,
    isAuthRequired: Boolean = false,
    isAccessTokenRequired: Boolean = false,
    isProtected: Boolean = false,
    extraHeaders: Map<String, String>? = null,
    extras: Map<String, String>? = null,
    isExternalBrowser: Boolean = false,
    openExternally: Boolean = false,
    openInBrowser: Boolean = false,
    reloadOnReturn: Boolean = false,
    // values the page's flow passes on to the site
    val isFirstParty: Boolean = false,
    val firstName: String? = null,
    val lastName: String? = null,
    val userName: String? = null,
    val userId: String? = null,
    val memberNumber: String? = null,
    val membership: String? = null,
    val phoneNumber: String? = null,
    val webMetaData: String? = null,
    val data: String? = null,
    val subscriptionStatus: String? = null,
    val trackingTags: Map<String, String>? = null,
    val trackingName: String? = null,
    val domain: String? = null,
    val postData: String? = null,
    val userInJsonString: String? = null,
    val travelExperience: String? = null,
    val source: WebViewSource? = null,
    val shouldLoadCookies: Boolean = false,
    val shouldSaveCookies: Boolean = false,
    val showHeader: Boolean = true,
    val showShareButton: Boolean = false,
    val isModal: Boolean = false,
    val isFullScreen: Boolean = false,
    val cameraSupport: Boolean = false,
    val isInternalTravel: Boolean = false,
    val useMagicLog: Boolean = false,
) : WebViewInfo {
    val title: String = headerTitle ?: pageTitle ?: title
    val url: String = link ?: shortUri ?: url
    val isWebView: Boolean = isFallbackUrl ?: isDismissible ?: isWebView
    val isProtectedContent: Boolean =
        isProtectedContent || isAuthenticated || isAuthRequired || isAccessTokenRequired || isProtected
    val additionalHttpHeaders: HashMap<String, String>? =
        (headers ?: extraHeaders ?: extras)?.let { HashMap(it) }
    val openExternally: Boolean = isExternal || isExternalBrowser || openExternally || openInBrowser
    val reloadOnReturn: Boolean = reloadOnResume || reloadOnReturn
}

/** The same request under the names other screens give it. */
typealias WebViewRequest2 = WebViewRequest
typealias NavigationRequest = WebViewRequest

/** A page to show in the app's web view. */
class WebPageRequest(
    title: String,
    url: String,
    isProtectedContent: Boolean = false,
    headers: Map<String, String>? = null,
) : WebViewRequest(title, url, isProtectedContent = isProtectedContent, headers = headers)

/** A link to hand to the browser or the app that handles it. */
class ExternalLinkRequest(title: String, url: String) : WebViewRequest(title, url, isWebView = false, isExternal = true)
