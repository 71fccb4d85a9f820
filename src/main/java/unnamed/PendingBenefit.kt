/*
 * Holds a benefit level and its effective date, both as strings.
 */
package unnamed

data class PendingBenefit(
    val level: String,
    val effectiveDate: String,
)
