/*
 * Turns an endpoint key into a URL through GetEndpointUseCase and reads content or FAQ links from
 * it. fetchAemInfos fetches content from the resolved URL and maps it, together with the
 * translation map, into AemInfoGroups. The FAQ helpers return the URL itself and treat an empty
 * one as absent.
 */
package unnamed

import javax.inject.Inject

class EndpointAemResolver @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
    private val aemInfosWrapperMapper: AemInfoGroupMapper,
    private val aemCardContentService: AemContentApi
) {

    suspend fun fetchAemInfos(
        endpointKeyName: String,
        translationMap: Map<String, String>
    ): AemInfoGroups {
        val targetEndpoint = getEndpointUseCase.getEndpoint(endpointKeyName, true)
        val targetEndpointUrl = targetEndpoint?.endPointUrl
        // With no endpoint or no URL, nothing is fetched and the result falls through to empty
        // groups.
        val aemCardContent = targetEndpointUrl?.let {
            aemCardContentService.fetchAemFaqContent(
                it
            )
        }
        // A null response also ends in AemInfoGroups with an empty map, so callers never get null.
        val inputData = aemCardContent?.let {
            aemInfosWrapperMapper.mapAemGroups(
                it,
                translationMap
            )
        } ?: AemInfoGroups(mapOf())
        return inputData
    }

    /** The club's insurance FAQ page (endpoint InsuranceFaqUrl); null when it has none. */
    fun getFaqUrl(): String? =
        getEndpointUseCase.getEndpoint("InsuranceFaqUrl", true)?.endPointUrl?.takeIf { it.isNotEmpty() }

    /** The FAQ page (endpoint InsuranceFaqURLV2) for a policy type and the system that writes the policy. */
    fun getFaqUrlByPolicyType(policyType: PolicyType?, policyVendor: String?): String? =
        getEndpointUseCase.getEndpoint("InsuranceFaqURLV2", true)?.endPointUrl?.takeIf { it.isNotEmpty() }
            ?.let { StringUtils.appendQueryParameters(it, mapOf("policyType" to policyType?.code, "vendor" to policyVendor)) }

    companion object
}
