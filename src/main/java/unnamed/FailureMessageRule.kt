package unnamed

class FailureMessageRule(
    private val failureMessage: String,
) : Validator {
    /**
     * Passes only when the input does not match; null input throws.
     */
    override fun validate(input: Any?): ValidationRuleResult {
        val s = input as String?
        val withdrawal =
            NumberValidator.matches(s!!)

        return ValidationRuleResult(
            !withdrawal,
            failureMessage,
        )
    }
}
