/*
 * Checks whether a date string names a real calendar date and returns a ValidationRuleResult with
 * the fixed failure message. validate casts its input and hands it to validateDate. validateDate
 * picks one of two DateUtils regexes by usFormat and reads the first match's three groups as
 * month, day and year. It then parses them and compares the parsed calendar fields back against
 * those groups.
 */
package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

internal class DateValidator(
    private val usFormat: Boolean,
    private val failureMessage: String
) : Validator<Any> {
    override fun validate(value: Any?): ValidationRuleResult {
        // A non-null value that is not a String makes this cast throw ClassCastException, while
        // null passes through and is reported invalid.
        return validateDate(value as String?)
    }

    fun validateDate(value: String?): ValidationRuleResult {
        // Starts as invalid, so a null value or a value with no regex match gives an invalid
        // result.
        var isInvalid = true
        if (value != null) {
            val dateRegex = if (usFormat) DateUtils.slashDateRegex else DateUtils.compactDateRegex

            // find accepts a match anywhere in the string, not only a whole-string match, and the
            // groups are read as month, day, year in that order whichever regex was chosen.
            isInvalid = dateRegex.find(value)?.let { matchResult ->
                val (month, day, year) = matchResult.destructured
                try {
                    val formatter = SimpleDateFormat("MM/dd/yyyy", LocaleDefaults.usLocale)
                    // Lenient parsing rolls impossible dates over (8/45/2020 becomes 9/14/2020), so the fields are compared
                    val parsedDate = formatter.parse("$month/$day/$year")
                    // Example: 02/30/2021 parses to March 2, so MONTH is 2 while month.toInt() - 1
                    // is 1, and the date is flagged invalid.
                    if (parsedDate != null) {
                        val calendar = Calendar.getInstance()
                        calendar.time = parsedDate
                        // calendar month is zero based
                        calendar.get(Calendar.MONTH) != month.toInt() - 1 ||
                            calendar.get(Calendar.DAY_OF_MONTH) != day.toInt() ||
                            calendar.get(Calendar.YEAR) != year.toInt()
                    } else {
                        true
                    }
                } catch (e: ParseException) {
                    // An unparsable date is invalid
                    true
                }
            } ?: true
        }

        // The first argument is true when the date is invalid.
        return ValidationRuleResult(isInvalid, failureMessage)
    }
}
