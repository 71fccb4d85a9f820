package unnamed

/**
 * A page to open in the secure web view with a form to post: its URL and title, whether it is
 * protected content, extra headers, whether it is a token login, the form and whether the post
 * redirects.
 */
interface WebPageState {
    val url: String?
    val title: String?
    val isProtectedContent: Boolean get() = true
    val additionalHttpHeaders: HashMap<String, String>? get() = null
    val isTokenLogin: Boolean get() = false
    val formInput: HashMap<String, String>? get() = null
    val isRedirect: Boolean get() = false
}

/** A form-post page that carries the anti-forgery token the site checks. */
abstract class WebRequestBase : WebPageState {
    abstract fun getAntiForgeryToken(): String?

    val antiforgeryToken: String? get() = getAntiForgeryToken()
}
