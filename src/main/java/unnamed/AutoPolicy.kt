/*
 * Holds one auto policy's data as a single value: drivers, named insureds, vehicles, discounts,
 * payment, dates, company and contact text, and display flags.
 */
package unnamed

/**
 * Only policyNumber has no default, so it must always be passed; drivers, namedInsureds and
 * policyNumber are var and can be reassigned after creation.
 */
data class AutoPolicy(
    var drivers: List<Driver?>? = emptyList(),
    var namedInsureds: List<NamedInsured?>? = emptyList(),
    val effectiveDate: String? = null,
    val expirationDate: String? = null,
    val multiPolicyDiscounts: List<MultiPolicyDiscount?>? = null,
    val otherDiscounts: List<OtherDiscount?>? = null,
    val payment: Payment? = null,
    var policyNumber: String,
    val vehicles: List<Vehicle?>? = null,
    val dividend: Double = 0.0,
    val niacNumber: String? = null,
    val header: String? = null,
    val companyName: String? = null,
    val isShowAddress: Boolean = false,
    val disclaimer: String? = null,
    val claimsPhoneNumber: String? = null,
    val pmgPhoneNumber: String? = null,
    val companyAddress: String? = null,
    val insuredAddress: Address? = null,
    val canDownloadPoi: Boolean = false,
)
