/*
 * Describes the insurance questionnaire web screen: a titled navigation target with fixed body
 * params and computed query params.
 */
package unnamed

import android.content.Context

class InsuranceQuestionnaireFlow(
    getEndpointUseCase: GetEndpointUseCase,
    context: Context,
    policyNumber: String,
    dateOfBirth: String?
) : NavigationScreen(
    getEndpointUseCase,
    context.getString(R.string.insurance_questionnaire_title),
    "FlowDirectorInsuranceQuestionnaireUrl"
) {
    override val queryParams: Map<String, String>
        get() {
            // Rebuilt on every read, so setting area later still adds it to the next query.
            val inquiryParms = hashMapOf("mobileapp" to "true")
            area?.let { inquiryParms["area"] = it }
            return inquiryParms
        }

    /**
     * dateOfBirth may be null, and formatIsoToSlash receives it as is.
     */
    override val params: HashMap<String, String> = hashMapOf(
        "policyNumber" to policyNumber,
        "sourceApp" to "mobileapp",
        "birthDate" to DateUtils.formatIsoToSlash(dateOfBirth)
    )

    var area: String? = null

    override val productType: WebViewType = WebViewType.IQAuto
}
