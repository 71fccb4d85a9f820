/*
 * Checks a possibly spaced number against a three-character prefix and returns whether the two
 * differ, paired with a fixed message. validate only casts its argument to String and delegates to
 * matchesPrefix.
 */
package unnamed

class PrefixValidator(val prefix: String?, val failureMessage: String) :
    Validator<Any?> {
    override fun validate(value: Any?): ValidationRuleResult {
        // Any non-null value that is not a String makes this cast throw ClassCastException.
        return matchesPrefix(value as String?)
    }

    // Fails when the digits at positions 3..5 of a valid number differ from the prefix.
    fun matchesPrefix(value: String?): ValidationRuleResult {
        // With no prefix configured, the check is skipped and the result is never a mismatch.
        val mismatch = if (prefix.isNullOrEmpty()) {
            false
        } else {
            val baseFailure = LengthValidator("", 16)
            // value!! throws on a null value once a prefix is set; a value rejected by either
            // check counts as no mismatch.
            if (baseFailure.validate(value!!.removeSpaces()).isFailure || !NumberValidator.isValid(value)) {
                false
            } else {
                val transform = value.removeSpaces()
                // Takes the three characters after the first three; for example, a space-free
                // "12345678" yields "456".
                val sub = transform.substring(3, 6)
                sub != prefix
            }
        }
        return ValidationRuleResult(mismatch, failureMessage)
    }
}
