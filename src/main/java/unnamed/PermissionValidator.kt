package unnamed

import android.app.Application

/**
 * Validates a card token by checking whether its card brand is excluded
 *
 * @param application the application used to resolve strings
 * @param messageResId the message (as a resource id) that will be output when the brand is excluded
 * @param excludedTypes any card brands that are not allowed
 */
class PermissionValidator(

    val application: Application,

    /**
     * Message to output when the card brand is excluded. Formatted with the label of
     * the excluded brand and a list of the supported card brand names
     */
    val messageResId: Int = Strings.excludedCardBrandMessage,

    /**
     * Any card brands that should be "excluded" from validation
     */
    var excludedTypes: Set<CardBrand>? = null

) : Validator<String?> {
    override fun validate(input: String?): ValidationRuleResult {
        return checkPermission(input)
    }

    /**
     * Inspect the specified [input] token to see if its card brand is excluded
     */
    fun checkPermission(input: String?): ValidationRuleResult {
        // Null input is never treated as excluded and gets the valid result below.
        if (input != null) {
            val brand = CardBrand.fromName(input)
            // Local copy of the var property so the null check smart-casts.
            val excludedTypes = this.excludedTypes
            if (excludedTypes != null && excludedTypes.contains(brand)) {
                // Message arguments are the excluded brand's label, then the supported-brand list;
                // a brand with a null labelResId throws NullPointerException.
                return ValidationRuleResult(
                    isFailure = true,
                    failureMessage = application.getString(
                        messageResId,
                        application.getString(brand.labelResId!!),
                        describeSupportedTypes()
                    )
                )
            }
        }

        // Valid result with an empty message.
        return ValidationRuleResult(false, "")
    }

    fun describeSupportedTypes(): String {
        val typeBuilder = StringBuilder()
        // Enum order, leaving out UNSUPPORTED and every excluded brand.
        val regardedTypes = CardBrand.values().asList().filter { brand ->
            val excluded = this.excludedTypes
            (brand != CardBrand.UNSUPPORTED && (excluded == null || !excluded.contains(brand)))
        }
        // Example: A, B, C gives "A, B, or C"; A, B gives "A or B"; one brand gives "A"; none
        // gives "".
        regardedTypes.withIndex().forEach { (index, brand) ->
            if (regardedTypes.size > 2 && index == regardedTypes.lastIndex) {
                typeBuilder.append(", or ")
            } else if (regardedTypes.size > 1 && index == regardedTypes.lastIndex) {
                typeBuilder.append(" or ")
            } else if (index > 0) {
                typeBuilder.append(", ")
            }
            typeBuilder.append(application.getString(brand.labelResId!!))
        }
        return typeBuilder.toString()
    }
}
