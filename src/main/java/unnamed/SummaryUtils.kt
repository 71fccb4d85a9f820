/*
 * Returns true only if entry "summary" is a PaymentMethodField with isEnabled true.
 */
package unnamed

fun Map<String, Any?>.hasSummaryEnabled(): Boolean {
    val paymentMethodField = this["summary"] as PaymentMethodField?
    val summary = paymentMethodField
    return summary?.isEnabled == true
}
