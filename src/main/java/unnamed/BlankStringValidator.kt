package unnamed

internal class BlankStringValidator(private val failureMessage: String) : Validator {
    override fun validate(input: Any?): ValidationRuleResult {
        val value = input as String?
        // A null value never passes. The failure message is returned with every result.
        val isValid = if (value != null) {
            !StringUtils.isValidEmail(value.trim())
        } else {
            false
        }
        return ValidationRuleResult(isValid, failureMessage)
    }
}
