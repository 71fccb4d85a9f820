package unnamed

class AlphanumericValidator(private val failureMessage: String) : Validator {

    companion object {
        private val ALPHANUMERIC_REGEX = "^[a-zA-Z0-9\\s]+$".toRegex()
    }

    /**
     * Yields true only for non-empty input containing something other than ASCII letters, digits
     * or whitespace; empty input yields false.
     */
    override fun validate(value: Any?): ValidationRuleResult {
        return if (value is String && value.isNotEmpty() && !value.matches(ALPHANUMERIC_REGEX)) {
            ValidationRuleResult(true, failureMessage)
        } else {
            ValidationRuleResult(false, failureMessage)
        }
    }
}
