package unnamed

class RangeValidator(
    private val failureMessage: String,
    private val minValue: Double?,
    private val maxValue: Double?
) : Validator {
    override fun validate(value: Any?): ValidationRuleResult {
        if (value !is String || value.isBlank()) {
            return ValidationRuleResult(false, failureMessage)
        }
        val number = value.toDoubleOrNull() ?: return ValidationRuleResult(false, failureMessage)
        // Both bounds are inclusive, and a null bound leaves that side open. NaN passes, since
        // both comparisons are false.
        val isInRange = (minValue == null || !(number < minValue)) && (maxValue == null || !(number > maxValue))
        return ValidationRuleResult(!isInRange, failureMessage)
    }
}
