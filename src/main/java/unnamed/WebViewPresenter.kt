/*
 * Decides how a web view screen loads its page from the launch extras: a token login form, a form
 * POST sent by the app, or a plain GET. loadFromArguments reads the bundle and picks the path;
 * each path hands the attached view a WebViewRequest before loading content into it. postForm
 * sends its request with OkHttp on the io dispatcher inside the activity's lifecycle scope, then
 * switches to the main dispatcher for every view call. handleResult reloads the extras after an OK
 * activity result for a token login and finishes the activity otherwise. The injected fields must
 * be set before any of this runs.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.common.app.domain.model.Endpoint
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.WebViewRequest3 as WebViewRequest

class WebViewPresenter @Inject constructor() : SecureBaseActivity.Presenter() {

    override fun attachView(
        extras: Bundle?,
        savedInstanceState: Bundle?,
        view: WebView2
    ) {
        // The base attach runs first; openMyAccount follows, and with null extras no page is
        // loaded.
        super.attachView(extras, savedInstanceState, view)
        openMyAccount()
        extras?.let {
            loadFromArguments(it)
        }
    }

    /**
     * Puts the anti-forgery token in a cookie, picks the request method, stores the request on the
     * view, then renders the OAuth login form HTML.
     */
    fun loadTokenLoginPage(
        targetUrl: String,
        formInput: HashMap<String, String>?,
        antiForgeryToken: String?
    ) {
        val view = attachedView ?: return
        if (!antiForgeryToken.isNullOrEmpty()) {
            // The cookie is set only when the token is non-empty and both the endpoint and its URL
            // are non-null; otherwise this step is skipped.
            val endpoint: Endpoint? = getEndpointUseCase.getEndpoint("OAuthLogin", true)
            val url = endpoint?.endPointUrl
            url?.let {
                setVerificationTokenCookie(StringUtils.getBaseUrl(it), antiForgeryToken)
            }
        }
        // Null form input gives TokenGet; form input with a token such as "abc" gives
        // TokenPostWithAntiForgeryToken; form input with a null or empty token gives TokenPost.
        val method = if (formInput == null) {
            WebViewRequest.RequestMethod.TokenGet
        } else if (!antiForgeryToken.isNullOrEmpty()) {
            WebViewRequest.RequestMethod.TokenPostWithAntiForgeryToken
        } else {
            WebViewRequest.RequestMethod.TokenPost
        }
        val uri = targetUrl.toUri()
        // The URL query wins: a target URL with area=12 yields "12" even if formInput maps "area"
        // to "34".
        val areaCode = uri.getQueryParameter("area") ?: formInput?.get("area")

        val request = buildRequest(
            targetUrl,
            method,
            areaCode,
            formInput?.let { formPostMapper.buildAutoSubmitForm(targetUrl, it) }
        )
        view.setWebViewRequest(request)

        // If the builder returns null, nothing is loaded, although the request was already set on
        // the view.
        val html = createTokenLoginHtmlFormUseCase.buildOAuthLoginForm()
        html?.let {
            view.loadHtml(it, null)
        }
    }

    fun loadGetPage(
        targetUrl: String,
        onPageFinishedScript: String?,
        headers: HashMap<String, String>?
    ) {
        val view = attachedView ?: return
        val uri = targetUrl.toUri()
        val areaCode = uri.getQueryParameter("area")
        // Unlike buildRequest, this request carries the page-finished script.
        view.setWebViewRequest(
            WebViewRequest(
                this,
                targetUrl,
                onPageFinishedScript,
                phoneNumberSource,
                WebViewRequest.RequestMethod.Get,
                areaCode,
                null
            )
        )
        view.loadUrl(targetUrl, headers)
    }

    fun postForm(
        targetUrl: String,
        formInput: HashMap<String, String>,
        headers: HashMap<String, String>?,
        isRedirect: Boolean
    ) {
        // The lifecycle scope comes from the view as a HostActivity, so any other view type makes
        // this return without posting.
        val view = attachedView ?: return
        val activity = view as? HostActivity ?: return
        activity.lifecycleScope.launch(coroutineDispatchers.io) {
            Logger.debug("FORM POST url=$targetUrl")
            // The area code is read before sending so the follow-up request built below can carry
            // it.
            val code = formInput["area"]
            val bodyBuilder = FormBody.Builder()
            // Every form entry becomes a body field; an empty map posts an empty form body.
            if (formInput.isNotEmpty()) {
                Logger.debug("    INPUT:")
                formInput.forEach { (key, value) ->
                    Logger.debug("        $key=$value")
                    bodyBuilder.add(key, value)
                }
            }
            val requestBuilder = Request.Builder()
                .url(targetUrl)
                .post(bodyBuilder.build())

            if (headers != null && headers.isNotEmpty()) {
                Logger.debug("    HEADER:")
                headers.forEach { (key, value) ->
                    Logger.debug("        $key=$value")
                    requestBuilder.addHeader(key, value)
                }
            }
            val request = requestBuilder.build()

            // Any exception while executing the call is reported, the view shows a load error and
            // finishes on main, and the coroutine ends.
            val response: Response = try {
                FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            } catch (e: Exception) {
                Logger.reportException(
                    e,
                    AnalyticsParams2.builder().put("targetUrl", targetUrl).build()
                )
                withContext(coroutineDispatchers.main) {
                    view.showLoadError()
                    onPageFinished()
                }
                return@launch
            }
            if (response.isSuccessful) {
                // OkHttp's response.request is the final request after any redirects it followed,
                // so this URL may differ from targetUrl.
                val requestUrl = response.request.url
                Logger.debug("SUCCESS form post url=$targetUrl, requestUrl=${requestUrl}, code=${response.code}, priorCode=${response.priorResponse?.code}")
                if (isRedirect) {
                    response.close()
                    // Let the web view follow the final URL itself instead of rendering the response body
                    withContext(coroutineDispatchers.main) {
                        view.setWebViewRequest(
                            buildRequest(
                                response.request.url.toString(),
                                WebViewRequest.RequestMethod.Post,
                                code,
                                null
                            )
                        )
                        view.loadUrl(response.request.url.toString(), headers)
                    }
                    return@launch
                }
            } else {
                Logger.reportException(
                    Exception("Error with form post, code=${response.code}"),
                    AnalyticsParams2.builder()
                        .put("targetUrl", targetUrl)
                        .put("requestUrl", response.request.url.toString())
                        .put("message", response.message)
                        .build()
                )
            }
            // The body is read on the io dispatcher, before switching to main.
            val data = response.body!!.string()
            val redirectUrl = response.request.url.toString()
            Logger.verbose("RESPONSE url=$redirectUrl " + data)
            withContext(coroutineDispatchers.main) {
                view.setWebViewRequest(
                    buildRequest(
                        redirectUrl,
                        WebViewRequest.RequestMethod.Post,
                        code,
                        null
                    )
                )
                // The HTML is handed over with the final URL, and the request marked Post with the
                // saved area code.
                view.loadHtml(data, redirectUrl)
            }
        }
    }

    fun loadFromArguments(arguments: Bundle) {
        // The URL key must be present; the result is kept in currentUrl and every path below uses
        // it.
        currentUrl = arguments.getString("shl_webview_url_key")!!
        val antiForgeryToken = arguments.getString("shl_web_view_antiforgery_token_key")
        val onPageFinishedScript = arguments.getString("shl_webview_on_page_finished_script_key")
        val isRedirect = arguments.getBoolean("shl_webview_is_redirect", false)
        val isTokenLogin = arguments.getBoolean("shl_webview_is_token_login", false)
        val headers: HashMap<String, String>? =
            if (arguments.containsKey("shl_webview_additional_http_headers_key")) {
                // API 33 and above uses the typed getSerializable; older versions use the untyped
                // call with a safe cast, which turns a wrong type into null.
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getSerializable("shl_webview_additional_http_headers_key", HashMap::class.java) as HashMap<String, String>?
                } else {
                    arguments.getSerializable("shl_webview_additional_http_headers_key") as? HashMap<String, String>
                }
            } else {
                null
            }
        val formInput = if (arguments.containsKey("shl_webview_form_input")) {
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getSerializable("shl_webview_form_input", HashMap::class.java) as HashMap<String, String>?
            } else {
                arguments.getSerializable("shl_webview_form_input") as? HashMap<String, String>
            }
        } else {
            null
        }

        // Order matters: token login wins unless the headers name the test region, then a
        // non-empty form is posted, else a GET is done. For example, isTokenLogin true with header
        // value "b1" skips token login and falls to a POST or GET.
        if (isTokenLogin && !isTestRegion(headers)) {
            loadTokenLoginPage(currentUrl, formInput, antiForgeryToken)
        } else if (!formInput.isNullOrEmpty()) {
            postForm(currentUrl, formInput, headers, isRedirect)
        } else {
            loadGetPage(currentUrl, onPageFinishedScript, headers)
        }
    }

    // Requests aimed at the "B1" test region skip the token login flow
    fun isTestRegion(headers: HashMap<String, String>?): Boolean {
        // The match ignores case; a null map or missing header gives false.
        return headers?.get("X-Ace-Test-Region")?.equals("B1", true) ?: false
    }

    private fun handleResult(result: ActivityResult) {
        // Only a HostActivity view is handled; any other view type ignores the result.
        val activity = attachedView
        if (activity is HostActivity) {
            if (result.resultCode == Activity.RESULT_OK) {
                val extras = activity.intent?.extras
                // The reload reads the activity's current intent extras, not the bundle passed to
                // attachView.
                if (extras?.getBoolean("shl_webview_is_token_login", false) == true) {
                    loadFromArguments(extras)
                }
            } else {
                // Any result code other than RESULT_OK closes the screen.
                activity.finish()
            }
        }
    }

    /**
     * Requests built here never carry a page-finished script.
     */
    fun buildRequest(
        targetUrl: String,
        method: WebViewRequest.RequestMethod,
        areaCode: String?,
        formHtml: String?
    ) = WebViewRequest(
        this,
        targetUrl,
        null,
        phoneNumberSource,
        method,
        areaCode,
        formHtml
    )

    /** The signed-in member's club and zip codes, which the page's zip cookie carries. */
    override val clubCode: String?
        get() = accountManagerHelper.getCurrentUser()?.clubCode

    /**
     * Read from the current user on each access; null when there is no current user.
     */
    override val zipCode: String?
        get() = accountManagerHelper.getCurrentUser()?.zipCode

    /**
     * Every request this presenter builds uses this source.
     */
    override val phoneNumberSource: MembershipStatusProvider
        get() = getAuthenticatedRsoPhoneNumberUseCase

    /**
     * Each access creates a new callback that forwards to handleResult.
     */
    override val activityResultCallback: ActivityResultCallback<ActivityResult>
        get() = ActivityResultCallback(::handleResult)

    /**
     * These lateinit fields throw if accessed before injection has filled them.
     */
    @Inject
    lateinit var accountManagerHelper: AccountManagerHelper

    @Inject
    lateinit var getAuthenticatedRsoPhoneNumberUseCase: GetAuthenticatedRsoPhoneNumberUseCase

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var coroutineDispatchers: CoroutineDispatchers

    @Inject
    lateinit var createTokenLoginHtmlFormUseCase: OAuthLoginFormBuilder

    @Inject
    lateinit var formPostMapper: HtmlFormBuilder
}
