package unnamed

fun Map<String, Any?>.hasSummaryEnabled(): Boolean {
    val paymentMethodField = this["summary"] as PaymentMethodField?
    val summary = paymentMethodField?.summary
    return summary?.isEnabled == true
}
