package unnamed

import com.common.app.domain.model.Endpoint

/**
 * A web page titled [title] at the address the club settings give for [tag], with [queryParams]
 * (by default [params]) added to its query. Null [url] when the club names no such endpoint.
 */
abstract class EndpointLink(
    getEndpointUseCase: GetEndpointUseCase,
    override val title: String?,
    tag: String,
) : WebPageState {

    private val endpoint: Endpoint? = getEndpointUseCase(tag, true)

    open val params: HashMap<String, String>
        get() = hashMapOf()

    open val queryParams: HashMap<String, String>
        get() = params

    open val flow: WebViewType?
        get() = null

    override val url: String?
        get() = endpoint?.endPointUrl?.takeIf { it.isNotEmpty() }
            ?.let { UrlUtils.addQueryParameters(it, queryParams) }

    override val isProtectedContent: Boolean
        get() = endpoint?.isProtectedContent ?: true
}

/** The mode the policy web pages take: "Auto" for an auto policy, "Home" for any other. */
fun resolveMode(policyType: PolicyType?): String =
    if (policyType == PolicyType.AUTO) "Auto" else "Home"
