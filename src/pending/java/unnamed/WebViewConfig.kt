/*
 * Page state for a fixed access URL that sends the given token as the accessToken query parameter
 * with no extra headers. All three flags start false and the result starts null.
 */
package unnamed

class WebViewConfig(
    override val title: String,
    private val activeAndFitAccessToken: String
) : WebPageState {

    override var isDismissible: Boolean = false

    override var isFinished: Boolean = false

    override var result: WebViewType? = null

    override var isCancelled: Boolean = false

    override val queryParams = hashMapOf("accessToken" to activeAndFitAccessToken)

    override val headers = hashMapOf<String, String>()

    override val url = "https://www.activeandfitdirect.com/access"

    private val extras = mapOf<String, String>()
}
