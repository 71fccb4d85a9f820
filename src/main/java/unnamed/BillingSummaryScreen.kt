package unnamed

import android.content.Context

/** The billing summary web page of [policyItem] (club endpoint BillingSummaryURL), for [area]. */
class BillingSummaryScreen(
    clubCode: String,
    getEndpointUseCase: GetEndpointUseCase,
    context: Context,
    policyItem: PolicyItem,
    area: String,
) : EndpointLink(getEndpointUseCase, context.getString(StringIds.BILLING_SUMMARY_TITLE), "BillingSummaryURL") {
    override val queryParams: HashMap<String, String> = hashMapOf(
        "policyNumber" to policyItem.policyNumber,
        "clubCode" to clubCode,
        "isMobileApp" to "true",
        "area" to area,
    )
}
