package unnamed

/**
 * A card on the policies list that leads to a web page (an insurance quote or a policy task):
 * [description] holds the page's URL and [url] the title shown above it.
 */
data class InsuranceQuote(
    val title: String,
    val label: String?,
    val detail: String?,
    val url: String?,
    val description: String?,
    val isWebView: Boolean,
    val isProtectedContent: Boolean,
)
