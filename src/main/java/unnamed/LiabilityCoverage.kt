/*
 * Immutable value holding one liability coverage's limit, premium, billing frequency and
 * deductible flag.
 */
package unnamed

data class LiabilityCoverage(
    val coverageDescription: String?,
    val limit: Double,
    val premium: Double,
    val frequency: String?,
    val isDeductibleApplied: Boolean
)
