/*
 * Holds the fixed settings of one form-posting web view request, such as URL, title, enabled flag,
 * form fields and anti-forgery token, and exposes them through WebRequestBase getters.
 */
package unnamed

class WebViewRequest(url: String, private val title: String, policyNumber: String, area: String, private val mIsEnabled: Boolean, private val antiForgeryToken: String) : WebRequestBase() {
    private var mIsCompleted = false
    private var mResponse: WebViewType? = null

    /**
     * Filled at construction through getAntiForgeryToken, which returns the constructor token; the
     * mobileapp field is always the string true.
     */
    private val mFormParams = hashMapOf("__AceRequestVerificationToken" to getAntiForgeryToken(), "policynumber" to policyNumber,
        "area" to area,
        "mobileapp" to "true"
    )
    private val mHeaders = HashMap<String, String>()
    private val mUseCache = true

    override val url = url

    override fun getAntiForgeryToken(): String {
        return antiForgeryToken
    }

    override fun getTitle(): String? {
        return title
    }

    override fun isEnabled(): Boolean {
        return mIsEnabled
    }

    /**
     * Returns the map itself rather than a copy, so changes made by a caller show up in later
     * calls.
     */
    override fun getFormParams(): HashMap<String, String> {
        return mFormParams
    }

    override fun isCacheable(): Boolean {
        return mUseCache
    }

    override fun getResponse(): WebViewType? {
        return mResponse
    }

    override fun isCompleted(): Boolean {
        return mIsCompleted
    }

    override fun getHeaders(): HashMap<String, String> {
        return mHeaders
    }
}
