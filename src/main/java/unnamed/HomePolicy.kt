package unnamed

/**
 * A home policy's details as its screen and view model read them: the insured location, the bill,
 * property and liability coverages with the deductibles, and the other parties (mortgagees).
 * [interestType] is the policy's package (form) type; [policyStatus] tells a policy in renewal.
 */
data class HomePolicy(
    val policyNumber: String,
    val interestType: String?,
    val policyStatus: String?,
    val policyAddress: Address?,
    val payment: Payment?,
    val propertyCoverageBenefits: List<PropertyCoverage>?,
    val liabilityCoverageBenefits: List<LiabilityCoverage>?,
    val homePolicyDeductibles: HomePolicyDeductibles,
    val otherPartyInfo: List<OtherPartyCoverage>?,
)

/** A property coverage of a home policy: its [benefit], [amount], and whether the amount is a percentage. */
data class PropertyCoverage(
    val benefit: String?,
    val amount: Double,
    val isPercentage: Boolean,
)
