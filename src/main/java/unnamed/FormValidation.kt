package unnamed

import javax.inject.Inject

/** One rule a form field's value must meet; a result whose isFailure is true carries its message. */
fun interface Validator<in T> {
    fun validate(value: T?): ValidationRuleResult
}

/** Shapes what the user typed before it is stored and validated (a mask, a length limit, or as typed). */
fun interface InputFormatter {
    fun format(value: Any?): Any?
}

/** The value is kept as typed. */
open class FieldErrorFactory : InputFormatter {
    override fun format(value: Any?): Any? = value
}

/** The feedback text is kept as typed. */
class FeedbackTextErrorFactory : FieldErrorFactory()

/** The club picked from the list is kept as its club code. */
class ClubCodeValidator : FieldErrorFactory()

/** Keeps the digits of a ZIP code, at most five of them. */
class ZipCodeMask : InputFormatter {
    override fun format(value: Any?): Any? = (value as String?)?.filter { it.isDigit() }?.take(ZIP_LENGTH)

    companion object {
        const val ZIP_LENGTH = 5
    }
}

/** Fails for no value and for a blank text. */
class RequiredValidator(private val failMessage: String) : Validator<Any?> {
    override fun validate(value: Any?): ValidationRuleResult =
        ValidationRuleResult(value == null || (value is String && value.isBlank()), failMessage)
}

/** Fails unless the text has exactly [length] characters. */
class LengthValidator(private val failMessage: String, private val length: Int = ZipCodeMask.ZIP_LENGTH) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(value?.length != length, failMessage)
}

/** A field's rules: the formatter its input goes through, then the validators in order. */
class FieldState(val formatter: InputFormatter, val validationRule: Array<out Validator<*>>) {
    val validators: Array<out Validator<*>> get() = validationRule
}

fun FieldState(formatter: InputFormatter, vararg validators: Validator<*>) = FieldState(formatter, validators)

/** Whether a field's last check failed, as the screens ask it. */
class FieldSummary(private val failed: Boolean) {
    fun hasError(): Boolean = failed
}

/**
 * The state of one form field: its value, whether it is enabled and required, whether the user has
 * left it or submitted it ([isTouched]), and the result of its last validation.
 */
data class PaymentMethodField(
    val value: Any? = null,
    val isEnabled: Boolean = true,
    val isRequired: Boolean = true,
    val isValid: Boolean = false,
    val errorMessage: String? = null,
    var isTouched: Boolean = false,
) {
    fun markTouched(touched: Boolean) {
        isTouched = touched
    }

    val summary: FieldSummary get() = FieldSummary(!isValid)
}

typealias TextFieldState = PaymentMethodField

/** The field as a text field shows it: its text, whether it is valid, enabled and required, and its message. */
fun PaymentMethodField.current(): InputField<String> =
    InputField(value?.toString().orEmpty(), isValid || !isTouched, isEnabled, isRequired, errorMessage)

/** True when every enabled, required field passed its rules. */
fun areAllFieldsValid(fields: Map<String, PaymentMethodField>): Boolean =
    fields.values.all { !it.isEnabled || !it.isRequired || it.isValid }

/** Applies a form's rules to its fields; each call returns a new map and leaves the given one as it was. */
class ValidationEngine @Inject constructor() {

    private fun check(field: PaymentMethodField, rules: FieldState?): PaymentMethodField {
        @Suppress("UNCHECKED_CAST")
        val failure = rules?.validators?.map { (it as Validator<Any?>).validate(field.value) }?.firstOrNull { it.isFailure }
        // A rule with no message of its own leaves the field's message in place.
        return field.copy(isValid = failure == null, errorMessage = failure?.failureMessage?.ifEmpty { field.errorMessage } ?: field.errorMessage)
    }

    /** Stores [value] in field [name], through its formatter, and checks it again. */
    fun updateField(
        name: String,
        value: Any?,
        fields: HashMap<String, PaymentMethodField>,
        rules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap(fields)
        val field = fields[name] ?: return result
        val rule = rules[name]
        result[name] = check(field.copy(value = rule?.formatter?.format(value) ?: value), rule)
        return result
    }

    /** Checks field [name] and marks it touched, so that its error shows (on leaving the field). */
    fun validateField(
        name: String,
        fields: HashMap<String, PaymentMethodField>,
        rules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap(fields)
        val field = fields[name] ?: return result
        result[name] = check(field.copy(isTouched = true), rules[name])
        return result
    }

    /** Checks every field and marks them all touched (on submit). */
    fun submitFields(
        fields: HashMap<String, PaymentMethodField>,
        rules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap<String, PaymentMethodField>()
        fields.forEach { (name, field) -> result[name] = check(field.copy(isTouched = true), rules[name]) }
        return result
    }

    /** Checks every field without marking any touched, so errors show only once a field was left. */
    fun validateAll(
        fields: HashMap<String, PaymentMethodField>,
        rules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap<String, PaymentMethodField>()
        fields.forEach { (name, field) -> result[name] = check(field, rules[name]) }
        return result
    }

    /** Marks the fields [ids] as failed with [message], as when the server refuses what they hold. */
    fun markErrors(
        ids: Set<String>,
        message: String,
        fields: HashMap<String, PaymentMethodField>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap(fields)
        ids.forEach { id -> fields[id]?.let { result[id] = it.copy(isValid = false, errorMessage = message, isTouched = true) } }
        return result
    }

    /**
     * Makes the fields [enabledFieldNames] enabled and required and the fields [disabledFieldNames]
     * disabled and not required, then checks them again.
     */
    fun updateRequiredFields(
        enabledFieldNames: Set<String>,
        disabledFieldNames: Set<String>,
        inputData: HashMap<String, PaymentMethodField>,
        validationRules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap(inputData)
        enabledFieldNames.forEach { name ->
            inputData[name]?.let { result[name] = check(it.copy(isEnabled = true, isRequired = true), validationRules[name]) }
        }
        disabledFieldNames.forEach { name ->
            inputData[name]?.let { result[name] = check(it.copy(isEnabled = false, isRequired = false), validationRules[name]) }
        }
        return result
    }

    /** Drops every field's error, as when the form is left for another screen. */
    fun clearErrors(
        fields: HashMap<String, PaymentMethodField>,
        rules: Map<String, FieldState>,
    ): HashMap<String, PaymentMethodField> {
        val result = HashMap<String, PaymentMethodField>()
        fields.forEach { (name, field) -> result[name] = check(field, rules[name]).copy(errorMessage = null, isTouched = false) }
        return result
    }
}
