package unnamed

/**
 * The request a web page was loaded with: who asked for it, its URL, the script to run once it has
 * loaded, how it was requested, its "area" and the form it posted (if any).
 */
class WebViewRequest3(
    val listener: WebViewListener,
    val url: String,
    val onPageFinishedScript: String?,
    val context: Any?,
    val method: RequestMethod,
    val areaCode: String?,
    val formHtml: String?,
) {
    enum class RequestMethod {
        Get,
        NoAuthGet,
        Post,
        TokenGet,
        TokenPost,
        TokenPostWithAntiForgeryToken,
    }
}
