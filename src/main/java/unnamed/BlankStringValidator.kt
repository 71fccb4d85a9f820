/*
 * Passes only when the value is non-null and its trimmed text is rejected by
 * StringUtils.isValidEmail; null always fails with the given message.
 */
package unnamed

internal class BlankStringValidator(private val failureMessage: String) : Validator<String?> {
    override fun validate(value: String?): ValidationRuleResult {
        val isValid = if (value != null) {
            !StringUtils.isValidEmail(value.trim())
        } else {
            false
        }
        return ValidationRuleResult(isValid, failureMessage)
    }
}
