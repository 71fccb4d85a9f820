package unnamed

import com.common.app.domain.model.Endpoint

/**
 * A base class for the state of web page screens.
 *
 * This class looks up the endpoint details through the [GetEndpointUseCase]
 * and initializes the state of the [WebPageState] interface.
 *
 */
abstract class NavigationScreen(
    getEndpointUseCase: GetEndpointUseCase,
    title: String,
    endpointKey: String,
) : WebPageState {

    /**
     * Null when the use case finds nothing for the key. The given title is stored as the endpoint
     * description, which title reads back.
     */
    val endpoint: Endpoint? = getEndpointUseCase(endpointKey, true)?.let {
        Endpoint(it.id, title, it.endPointUrl, it.type, it.source, it.isProtectedContent)
    }

    override val title: String? = this.endpoint?.description

    /**
     * True only for a found endpoint that is marked as protected content.
     */
    override val isEndpointEnabled: Boolean = endpoint != null && endpoint.isProtectedContent

    override val headers: HashMap<String, String> = HashMap<String, String>().apply {
        "".let { region ->
            if (region.isNotEmpty()) {
                this["X-Ace-Test-Region"] = region
            }
        }
    }

    /**
     * Subclasses override this to add query parameters to the URL.
     */
    open val queryParams: Map<String, String> = emptyMap()
    override val isCacheable: Boolean = true
    override val isRetryable: Boolean = true
    /**
     * Null without an endpoint; query parameters are appended only when there are any.
     */
    override fun getUrl(): String? = endpoint?.endPointUrl?.let { url ->
        if (queryParams.isNotEmpty()) {
            UrlUtils.appendQueryParameters(url, queryParams)
        } else {
            url
        }
    }

}
