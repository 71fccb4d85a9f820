/*
 * Ids for the insurance and membership code. Each is an Int set once, when the object is first
 * touched.
 */
package unnamed

/** String resources the insurance and membership code names through StringResources2. */
object StringResources2 {
    val payment_authorization_message: Int = R.string.payment_authorization_message
    val zip_code_invalid: Int = R.string.zip_code_invalid
    val zip_code_required: Int = R.string.zip_code_required
    val policyNumberFormat: Int = R.string.policy_number_format
    /**
     * policyTypeFormat points at the policy_title_format resource, so both formats come from
     * title-named strings.
     */
    val policyTypeFormat: Int = R.string.policy_title_format
    val start_a_claim: Int = R.string.start_a_claim
    val flow_director_auto_url: Int = R.string.flow_director_auto_url
    val membership_label_format: Int = R.string.membership_label_format
    /**
     * errorMessage and retryLabel point at the something_went_wrong_message and retry resources.
     */
    val errorMessage: Int = R.string.something_went_wrong_message
    val retryLabel: Int = R.string.retry
    val valueFormat: Int = R.string.value_format
    val discountsTitle: Int = R.string.discounts_title
    /**
     * retry_message reads the retryable_message resource.
     */
    val retry_message: Int = R.string.retryable_message
}
