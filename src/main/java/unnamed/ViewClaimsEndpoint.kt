/*
 * Configures the view-claims endpoint by passing EndpointConfig the view-claims URL string and a
 * fixed key. It supplies query parameters built from the policy number, the club code and a class
 * code derived from the policy type. The web view type is whatever endpoint2 holds, which is null
 * until it is set.
 */
package unnamed

import android.content.Context

class ViewClaimsEndpoint(
    clubCode: String,
    getEndpointUseCase: GetEndpointUseCase,
    context: Context,
    policyItem: PolicyItem
) : EndpointConfig(
    getEndpointUseCase,
    context.getString(StringResources.view_claims_url),
    "FlowDirectorViewClaimsUrl"
) {

    var endpoint2: WebViewType? = null

    /**
     * Built once at construction, so later changes to the policy item are not reflected.
     */
    private val paramsMap: HashMap<String, String?> = hashMapOf(
        "policy" to policyItem.policyNumber,
        "clubCode" to clubCode,
        "policyClass" to policyClassCode(policyItem.policyType)
    )
    /**
     * A null policy type, or any type not listed, maps to "HOM".
     */
    fun policyClassCode(policyType: PolicyType?) =
        when(policyType) {
            PolicyType.AUTO -> "PPA"
            PolicyType.CONDO -> "CON"
            PolicyType.RENTERS -> "TEN"
            PolicyType.RENTAL_DWELLING_PROPERTY -> "RDP"
            else -> "HOM"
        }

    override fun getWebViewType(): WebViewType? = endpoint2

    override fun getParamsMap(): HashMap<String, String?>? = paramsMap
}
