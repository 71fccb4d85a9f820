/*
 * Builds the endpoint link for the start-a-claim web flow of one policy, giving EndpointLink a
 * localized title, a fixed tag and the flow's parameters.
 */
package unnamed

import android.content.Context

internal class StartAClaimEndpoint(
    clubCode: String,
    getEndpointUseCase: GetEndpointUseCase,
    context: Context,
    policyNumber: String
) :
    EndpointLink(
        getEndpointUseCase = getEndpointUseCase,
        title = context.getString(StringResources2.start_a_claim),
        tag = "FlowDirectorUrl"
    ) {
    /**
     * Filled once at construction; only policy and clubCode come from arguments, and every other
     * entry is a constant.
     */
    override val params: HashMap<String, String> = hashMapOf<String, String>().apply {
        put("policy", policyNumber)
        put("claim", "efnol")
        put("clubCode", clubCode)
        put("mode", "Home")
        put("isMobileApp", "true")
        put(
            "area",
            "mobileapp_myaccount_insurance_policytask_startaclaimtask"
        )
    }

    /**
     * Marks this link with the StartAClaim web view type.
     */
    override val flow: WebViewType = WebViewType.StartAClaim
}
