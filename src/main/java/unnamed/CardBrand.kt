package unnamed

import androidx.annotation.StringRes

/**
 * Payment card brands, recognised from the leading digits of a card number.
 */
enum class CardBrand(
    @StringRes val labelResId: Int?,
    private val prefix: Regex?,
    val cardNumberLength: Int?,
    val cvvLength: Int?,
) {
    VISA(R.string.card_brand_visa, Regex("^4\\d*$"), 16, 3),
    MASTER(R.string.card_brand_master, Regex("^(5[1-5]|2[2-7])\\d*$"), 16, 3),
    AMERICAN_EXPRESS(R.string.card_brand_american_express, Regex("^3[47]\\d*$"), 15, 4),
    DISCOVER(R.string.card_brand_discover, Regex("^(6011|65|64[4-9])\\d*$"), 16, 3),
    UNSUPPORTED(null, null, null, null);

    /** The security-code length of the brand. */
    val maxLength: Int?
        get() = cvvLength

    /** True when [number] (spaces ignored) starts like this brand and is not longer than it. */
    fun matches(number: String): Boolean {
        val digits = number.filterNot { it.isWhitespace() }
        val pattern = prefix ?: return false
        return pattern.matches(digits) && digits.length <= (cardNumberLength ?: 0)
    }

    companion object {
        val instance: Companion
            get() = this

        /** The brand whose number prefix [number] has, or [UNSUPPORTED]. */
        fun fromCardNumber(number: String?): CardBrand {
            val digits = number?.filterNot { it.isWhitespace() }.orEmpty()
            if (digits.isEmpty()) return UNSUPPORTED
            return entries.firstOrNull { it.prefix?.matches(digits) == true } ?: UNSUPPORTED
        }

        fun forNumber(number: String?): CardBrand = fromCardNumber(number)

        fun fromValue(number: String?): CardBrand = fromCardNumber(number)

        fun fromName(number: String?): CardBrand = fromCardNumber(number)

        fun lookup(number: String?): CardBrand = fromCardNumber(number)
    }
}
