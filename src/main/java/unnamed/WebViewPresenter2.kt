/*
 * Drives a WebView2 screen. It reads click-to-call options from the attach arguments and reacts to
 * web view callbacks by logging load failures, toggling progress and publishing a loading
 * StateFlow. It writes zip and club cookies for the URLs it is given. Subclasses supply
 * phoneNumberSource, which onClickToCall uses to choose the number to dial.
 */
package unnamed

import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class WebViewPresenter2 :
    BasePresenter<WebView2>(),
    WebViewListener {
    companion object

    @Inject
    lateinit var cookieManager: CookieManager

    @Inject
    lateinit var cookieManagerHelper: ZipCodeCookieWriter

    @Inject
    lateinit var analyticsHelper: AnalyticsTracker

    @Inject
    lateinit var getEndpointUseCase: GetEndpointUseCase

    @VisibleForTesting
    var displayClickToCallIcon: Boolean = false

    @VisibleForTesting
    var ctaTrackingPage: String? = null

    /**
     * The error handlers, and onClickToCall when no tracking page is set, read this value, so it
     * must be assigned before then or Kotlin throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    protected lateinit var targetUrl: String

    /** The page this screen opened ([targetUrl] under the name the secure presenter gives it). */
    protected var currentUrl: String
        get() = targetUrl
        set(value) {
            targetUrl = value
        }

    /**
     * Starts true, so observers see a loading state until a callback reports that loading has
     * finished.
     */
    private val _loading = MutableStateFlow(true)
    val loading = _loading.asStateFlow()

    override fun onViewAttached(
        args: Bundle?,
        savedInstanceState: Bundle?,
        view: WebView2
    ) {
        super.onViewAttached(args, savedInstanceState, view)
        // If the arguments or the key are missing, the flag is false, and onPrepareMenu then hides
        // and disables every item.
        displayClickToCallIcon = args?.getBoolean("ARGS_IS_DISPLAY_CLICK_TO_CALL_ICON") ?: false
        ctaTrackingPage = args?.getString("ARGS_CTA_TRACKING_PAGE")
    }

    /**
     * Sets the __AceRequestVerificationToken cookie for the given url on the injected cookie manager.
     */
    open fun setVerificationTokenCookie(
        gsaUrl: String,
        token: String
    ) {
        cookieManager.setCookie(
            gsaUrl,
            "__AceRequestVerificationToken=$token; secure; http"
        )
    }

    /**
     * Persists cookies for the base url of the my account endpoint.
     */
    fun openMyAccount() {
        // Resolves the my-account endpoint, reduces its URL to a base URL and persists cookies for
        // it. Nothing is written when the endpoint or its URL is null, or when the base URL is
        // empty.
        getEndpointUseCase.getEndpoint("mvcAppMyAccountURL", true)
            .let { endpoint ->
                val url = endpoint?.endPointUrl
                if (endpoint != null && url != null) {
                    StringUtils.getBaseUrl(url)
                } else {
                    null
                }
            }?.takeIf {
                it.isNotEmpty()
            }?.let {
                persistCookies(it)
            }
    }

    abstract val phoneNumberSource: MembershipStatusProvider

    protected fun dialPhoneNumber(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            // Runs in the activity's lifecycleScope, so it ends when that lifecycle is destroyed.
            // A null result dials an empty number.
            phoneNumberSource.checkMembership(activity).also {
                IntentLauncher.dialPhone(phoneNumber = it.orEmpty(), context = activity)
            }
        }
    }

    fun onClickToCall() {
        // A missing tracking page does not block the call: the missing value is logged together
        // with targetUrl, and dialing still goes ahead.
        if (ctaTrackingPage != null) {
            analyticsHelper.trackEventObject(ClickEvent("roadside assistance", ctaTrackingPage!!, "nav phone"))
        } else {
            Logger.logError(Exception("cta tracking page is null"), AnalyticsParams2.builder().add("targetUrl", targetUrl).build())
        }
        (botView as FragmentActivity?)?.run {
            dialPhoneNumber(this)
        }
    }

    override fun openUri(uri: Uri) {
        botView?.openUri(uri)
    }

    override fun onReceivedError(
        url: String,
        error: WebResourceError?
    ) {
        Logger.logError(
            Exception("Loading Error errorCode=" + error?.errorCode),
            AnalyticsParams2.builder().add("targetUrl", targetUrl).add("description", error?.description?.toString() ?: "").add("url", url).build()
        )
        botView?.showError()
    }

    override fun onSslError(
        wv: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
    }

    override fun persistCookies(url: String) {
        val zipCode = this.zipCode
        val clubCode = this.clubCode
        // The cookie is written only when both codes are known.
        if (zipCode != null && clubCode != null) {
            cookieManagerHelper.setZipCookie(url, clubCode, zipCode)
        }
    }

    override fun onHttpError(
        url: String,
        errorResponse: WebResourceResponse?
    ) {
        Logger.logError(
            Exception("Loading Error statusCode=" + errorResponse?.statusCode),
            AnalyticsParams2.builder().add("targetUrl", targetUrl).add("reasonPhrase", errorResponse?.reasonPhrase ?: "").add("url", url).build()
        )
        botView?.showError()
    }

    override fun onPageFinished() {
        botView?.hideProgress()
        setLoading(loading = false)
    }

    override fun onLoadingStateChanged(loading: Boolean) {
        // Progress is shown only when loading starts. onPageFinished hides it, so a false value
        // here only updates the flow.
        if (loading) {
            botView?.showProgress(show = true)
        }
        setLoading(loading = loading)
    }

    override fun onPrepareMenu(menu: Menu) {
        // When the icon is off, every item is hidden and disabled; a three-item menu, for example,
        // ends with all three items invisible.
        if (displayClickToCallIcon) {
            super.onPrepareMenu(menu)
        } else {
            for (index in 0 until menu.size()) {
                val menuItem = menu.getItem(index)

                menuItem.isVisible = false
                menuItem.isEnabled = false
            }
        }
    }

    /**
     * If the view is not a LifecycleOwner, or is detached, the state is not updated.
     */
    private fun setLoading(loading: Boolean) {
        (botView as? LifecycleOwner)?.lifecycleScope?.launch {
            _loading.emit(value = loading)
        }
    }
}
