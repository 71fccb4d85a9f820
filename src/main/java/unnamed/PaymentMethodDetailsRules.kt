package unnamed

/**
 * The payment method details form's rules and input shapes (written from their caller,
 * PaymentMethodDetailsViewModel): card expiry (MMYY, as the form keeps it), security code, routing
 * and account numbers.
 */

/** A form field built as the details form builds it: its [text] (or checked state), and [fixed] when the form does not require it. */
fun PaymentMethodField(text: Any?, fixed: Boolean): PaymentMethodField = PaymentMethodField(value = text, isRequired = !fixed)

/** The plural resources the details form names through CardLengthIds. */
object CardLengthIds {
    val cvv_length: Int = R.plurals.cvv_length
}

private fun digits(value: Any?): String = (value as String?).orEmpty().filter { it.isDigit() }

/** Keeps the digits of an expiry, at most four (MMYY). */
class ExpirationDateFormat : InputFormatter {
    override fun format(value: Any?): Any? = value?.let { digits(it).take(4) }
}

/** Fails unless the expiry is a month (01–12) and a two-digit year. */
class ExpirationDateRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult {
        val text = digits(value)
        val month = text.take(2).toIntOrNull()
        return ValidationRuleResult(text.length != 4 || month == null || month !in 1..12, failMessage)
    }
}

/** Fails when the card expired: it is valid through the last day of its expiry month. */
class ExpirationFutureRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult {
        val text = digits(value)
        return ValidationRuleResult(text.length == 4 && DateUtils.isExpiryInPast(text.take(2), text.takeLast(2)), failMessage)
    }
}

/** Keeps the digits of a security code, at most as many as the brand of [cardNumber] uses. */
class CvvFormat(private val cardNumber: String) : InputFormatter {
    override fun format(value: Any?): Any? = value?.let { digits(it).take(CardBrand.forNumber(cardNumber).maxLength ?: 4) }
}

/** Keeps the digits of a routing number, at most nine. */
class RoutingNumberFormat : InputFormatter {
    override fun format(value: Any?): Any? = value?.let { digits(it).take(9) }
}

/** Fails unless the routing number has nine digits whose ABA check sum is a multiple of ten. */
class RoutingNumberRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult {
        val d = digits(value).map { it - '0' }
        val valid = d.size == 9 &&
            (3 * (d[0] + d[3] + d[6]) + 7 * (d[1] + d[4] + d[7]) + (d[2] + d[5] + d[8])) % 10 == 0
        return ValidationRuleResult(!valid, failMessage)
    }
}

/** Keeps the digits of a bank account number, at most seventeen. */
class AccountNumberFormat : InputFormatter {
    override fun format(value: Any?): Any? = value?.let { digits(it).take(17) }
}

/** Fails unless a bank number has between four and seventeen digits. */
class ValidationRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(digits(value).length !in 4..17, failMessage)
}
