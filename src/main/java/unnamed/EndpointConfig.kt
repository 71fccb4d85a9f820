package unnamed

import com.common.app.domain.model.Endpoint

/**
 * A web page at the address the club settings give for [endpointKey]; [fullUrl] is used when the
 * club names none. Subclasses give the page's query ([getParamsMap] or [params]) and the web flow
 * it belongs to ([getWebViewType] or [flowState]).
 */
abstract class EndpointConfig(
    getEndpointUseCase: GetEndpointUseCase,
    fullUrl: String,
    endpointKey: String,
) : WebPageState {

    private val endpoint: Endpoint? = getEndpointUseCase(endpointKey, true)

    private val baseUrl: String = endpoint?.endPointUrl?.takeIf { it.isNotEmpty() } ?: fullUrl

    open fun getWebViewType(): WebViewType? = null

    open val flowState: WebViewType?
        get() = getWebViewType()

    open fun getParamsMap(): HashMap<String, String?>? = null

    open val params: HashMap<String, String>?
        get() = null

    // Parameters without a value are left out of the query.
    override val url: String?
        get() {
            if (baseUrl.isEmpty()) return null
            val query: Map<String, String> = getParamsMap()
                ?.mapNotNull { (name, value) -> value?.let { name to it } }?.toMap()
                ?: params
                ?: emptyMap()
            return UrlUtils.addQueryParameters(baseUrl, query)
        }

    override val title: String?
        get() = endpoint?.description

    override val isProtectedContent: Boolean
        get() = endpoint?.isProtectedContent ?: true
}
