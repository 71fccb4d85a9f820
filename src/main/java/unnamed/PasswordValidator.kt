package unnamed

/**
 * Represents a [Validator] for ensuring proper password formatting and complexity.
 *
 * @param failureMessage the message to display when password fails validation
 */
public class PasswordValidator(
    private val failureMessage: String,
) : Validator<Any?> {

    /**
     * Validates the given [password].
     * A valid password should satisfy the following conditions:
     *  - contain at least 8 characters
     *  - not exceed 32 characters
     *  - contain at least one letter
     *  - contain at least one number
     *  - not contain the word "password"
     *
     * @param password the password to check the validity of
     * @return a [ValidationRuleResult] object which indicates if password fails validation
     */
    override fun validate(password: Any?): ValidationRuleResult {
        // A non-null value that is not a String throws ClassCastException instead of returning a
        // failed result.
        return validateString(password as String?)
    }

    public fun validateString(password: String?): ValidationRuleResult {
        // null and empty input are both reported as invalid; empty would fail the regex's
        // 8-character minimum anyway.
        val invalidPassword = password == null ||

            // Password cannot be empty
            password.isEmpty() ||

            // Password must only use the allowed characters and meet the rules above
            !isValidPassword(password)

        return ValidationRuleResult(invalidPassword, failureMessage)
    }

    /**
     * Contains the [Regex] to check if password meets requirements.
     */
    public companion object {
        /**
         * Lookaheads require a digit and a letter and reject "password" in any case. Only ^ - ! #
         * @ { ~ } $ , _ . and ASCII letters and digits are allowed, 8 to 32 of them. E.g.
         * "abcd1234" passes, but "abc 1234" and "MyPassword1" fail.
         */
        private val passwordRegex = (
            "^(?=.*\\d)(?=.*[A-Za-z])" +
                "(?!.*(?i)(password))" + // must not contain the word "password"
                "[\\^\\-!#@{~}$,_.A-Za-z0-9]{8,32}$"
            ).toRegex()

        public fun isValidPassword(target: String): Boolean {
            // matches must cover the whole string, so one disallowed character anywhere fails it.
            return passwordRegex.matches(target)
        }
    }
}
