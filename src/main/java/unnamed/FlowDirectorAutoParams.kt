/*
 * Configures the web view that starts an auto claim: it hands EndpointConfig a URL from string
 * resources and a fixed endpoint key, and reports StartAClaim as its flow state.
 */
package unnamed

import android.content.Context

class FlowDirectorAutoParams(
    clubCode: String,
    getEndpointUseCase: GetEndpointUseCase,
    context: Context,
    policyNumber: String,
) : EndpointConfig(
    getEndpointUseCase = getEndpointUseCase,
    fullUrl = context.getString(StringResources2.flow_director_auto_url),
    endpointKey = "FlowDirectorAutoUrl"
) {
    override val flowState: WebViewType = WebViewType.StartAClaim

    private val queryParams: HashMap<String, String> = hashMapOf(
        "policy" to policyNumber,
        "claim" to "efnol",
        "clubCode" to clubCode,
        "mode" to "Auto",
        "isMobileApp" to "true",
        "area" to "mobileapp_myaccount_insurance_policytask_startaclaimtask",
    )

    /**
     * Returns the same map on every read; it is built once at construction.
     */
    override val params: HashMap<String, String>?
        get() = queryParams
}
