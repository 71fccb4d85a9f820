/*
 * Gives a result whose flag is true only when the value is non-empty and holds a character other
 * than a letter, digit or whitespace.
 */
package unnamed

class AlphanumericValidator(private val failureMessage: String) : Validator<String> {

    companion object {
        private val ALPHANUMERIC_REGEX = "^[a-zA-Z0-9\\s]+$".toRegex()
    }

    override fun validate(value: String?): ValidationRuleResult {
        // Null or empty input skips the regex and yields false; for example "ab-1" gives true and
        // "ab 1" gives false.
        return if (!value.isNullOrEmpty() && !value.matches(ALPHANUMERIC_REGEX)) {
            ValidationRuleResult(true, failureMessage)
        } else {
            ValidationRuleResult(false, failureMessage)
        }
    }
}
