/*
 * Checks that text parses as a Double within optional bounds. Null, blank or unparsable text
 * yields a false result with failureMessage.
 */
package unnamed

class RangeValidator(
    private val failureMessage: String,
    private val minValue: Double?,
    private val maxValue: Double?
) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult {
        if (value.isNullOrBlank()) {
            return ValidationRuleResult(false, failureMessage)
        }
        val number = value.toDoubleOrNull() ?: return ValidationRuleResult(false, failureMessage)
        // A null bound is skipped and both ends are inclusive: with min 1 and max 10, "10" is in
        // range and "10.5" is not.
        val isInRange = (minValue == null || !(number < minValue)) && (maxValue == null || !(number > maxValue))
        return ValidationRuleResult(!isInRange, failureMessage)
    }
}
