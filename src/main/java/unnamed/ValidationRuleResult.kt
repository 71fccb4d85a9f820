package unnamed

/**
 * Result of a validation rule check.
 */
data class ValidationRuleResult(
    val isFailure: Boolean,
    val failureMessage: String
)
