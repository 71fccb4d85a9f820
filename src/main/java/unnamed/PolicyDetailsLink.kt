/*
 * Builds a policy-details link from the endpoint named "FlowDirectorPolicyDetailsUrl", sending the
 * policy number, club code, mode, fixed redirect and mobile-app flags, and area as query
 * parameters.
 */
package unnamed

import kotlin.collections.mapOf

class PolicyDetailsLink(
    clubCode: String,
    getEndpointUseCase: GetEndpointUseCase,
    title: String,
    policyItem: PolicyItem,
    area: String
) : EndpointLink(getEndpointUseCase, title, "FlowDirectorPolicyDetailsUrl") {
    /**
     * The area is sent here and is also appended to url below, so both carry it.
     */
    override val queryParams: HashMap<String, String> = hashMapOf(
        "policyNumber" to policyItem.policyNumber,
        "clubCode" to clubCode,
        "mode" to resolveMode(policyItem.policyType),
        "redirectMode" to "auto",
        "isMobileApp" to "true",
        "area" to area
    )

    // The base endpoint URL with the area added as a query parameter.
    override val url: String = UrlUtils.addQueryParameters(super.url!!, mapOf("area" to area))
}
