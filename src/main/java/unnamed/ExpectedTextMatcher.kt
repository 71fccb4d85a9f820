/*
 * Validator comparing a value against a fixed expected string, returning a result that carries the
 * failure message.
 */
package unnamed

class ExpectedTextMatcher(private val failureMessage: String, expectedText: String) : Validator<Any> {

    private val expectedText = expectedText

    override fun validate(value: Any?): ValidationRuleResult {
        // The unchecked cast throws for null or non-String values.
        val text = value as String
        return matchText(text)
    }

    fun matchText(emailText: String): ValidationRuleResult {
        // The flag is true when the text differs from the expected text.
        return ValidationRuleResult(
            expectedText != emailText,
            failureMessage
        )
    }
}
