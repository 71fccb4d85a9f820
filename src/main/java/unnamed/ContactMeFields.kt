package unnamed

import androidx.annotation.StringRes
import com.jalrazo.calif.account.R

/** How the member wants to be contacted about feedback; the contact-me form shows one row each. */
enum class ContactMeMethod(@StringRes val labelRes: Int) {
    SendMeAnEmail(R.string.send_message_button),
    CallMe(R.string.call_me_button),
}

/** A text that must not be empty or blank. */
typealias NonEmptyValidator = RequiredValidator

/** Shapes typed digits: only digits are kept when [isPooled], and at most [numberOfSlots] of them. */
open class BaseConfig(private val numberOfSlots: Int, private val isPooled: Boolean) : InputFormatter {
    override fun format(value: Any?): Any? {
        val text = value as String? ?: return null
        return (if (isPooled) text.filter { it.isDigit() } else text).take(numberOfSlots)
    }
}

/** The phone number's formatter, under the name its subclass uses. */
typealias RetryPolicyBase = BaseConfig

/** Keeps the letters, spaces, hyphens and apostrophes of a typed name. */
class NameFormatter : InputFormatter {
    override fun format(value: Any?): Any? =
        (value as String?)?.filter { it.isLetter() || it == ' ' || it == '-' || it == '\'' }
}

/** An email address is typed without spaces. */
class EmailValidator : InputFormatter {
    override fun format(value: Any?): Any? = (value as String?)?.filterNot { it.isWhitespace() }
}

/** A membership number: a 16-digit number, spaces allowed between the groups. */
object NumberValidator {
    private const val LENGTH = 16

    fun isValid(number: String): Boolean = number.removeSpaces().let { it.length == LENGTH && it.all(Char::isDigit) }

    fun matches(number: String): Boolean = isValid(number)
}

/** Fails when the membership number holds anything but digits and spaces. */
class MembershipNumberValidator(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(value == null || !value.removeSpaces().all(Char::isDigit), failMessage)
}

/** Fails unless the phone number has ten digits. */
class PhoneValidator(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(value?.count(Char::isDigit) != 10, failMessage)
}
