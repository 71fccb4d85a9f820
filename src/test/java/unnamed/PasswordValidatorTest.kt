package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The new-password rule: 8 to 32 allowed characters, a letter and a digit, never the word "password". */
class PasswordValidatorTest {
    private val validator = PasswordValidator("weak password")

    @Test
    fun passwordsMeetingTheRulePass() {
        assertFalse(validator.validate("abcd1234").isFailure)
        assertFalse(validator.validate("Harbor#2027").isFailure)
    }

    @Test
    fun passwordsBreakingTheRuleFail() {
        listOf(null, "", "abc123", "abcdefgh", "12345678", "MyPassword1", "abc 1234", "a1" + "b".repeat(31)).forEach {
            assertTrue("$it", validator.validate(it).isFailure)
        }
    }
}
