/*
 * Rejects strings that NumberValidator matches, pairing the negated match with the fixed message;
 * null input throws.
 */
package unnamed

class FailureMessageRule(
    private val failureMessage: String,
) : Validator<String> {
    override fun validate(s: String?): ValidationRuleResult {
        val withdrawal =
            NumberValidator.matches(s!!)

        return ValidationRuleResult(
            !withdrawal,
            failureMessage,
        )
    }
}
