/*
 * Compares the length of an entered value, spaces removed, with the length expected for the card
 * brand of a fixed card number.
 */
package unnamed

import android.app.Application
import androidx.annotation.PluralsRes

class CardLengthValidator(
    private val cardNumber: String,
    @PluralsRes private val errorId: Int,
    private val application: Application
) :
    Validator<Any?> {
    override fun validate(value: Any?): ValidationRuleResult {
        return validateInput(value as String?)
    }

    private fun validateInput(requestedString: String?): ValidationRuleResult {
        // A brand without a maximum length falls back to 3, and that length also selects the
        // message's plural form.
        val length = CardBrand.forNumber(cardNumber).maxLength ?: 3

        return ValidationRuleResult(
            requestedString!!.removeSpaces().length != length,
            application.resources.getQuantityString(errorId, length)
        )
    }
}
