/*
 * Holds a home policy's optional deductible amounts and wind/hail label.
 */
package unnamed

data class HomePolicyDeductibles(
    val windHail: Double?,
    val windHailLabel: String?,
    val namedStorm: Double?,
    val otherPerils: Double?
)
