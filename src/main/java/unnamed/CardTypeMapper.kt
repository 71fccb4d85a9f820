package unnamed

import java.util.Locale
import javax.inject.Inject

/**
 * Mapper for payment card types used in the app.
 *
 * @constructor
 * - To construct the mapper use the default constructor.
 */
class CardTypeMapper @Inject constructor() {

    companion object

    /**
     * Creates a [CardBrand] object based on the name of the payment.
     *
     * @return A card brand type object.
     */
    fun fromName(name: String?): CardBrand {
        // Case-insensitive; both MASTERCARD and MASTER map to MASTER.
        when (name?.uppercase(Locale.ROOT)) {
            "MASTERCARD" -> return CardBrand.MASTER
            "MASTER" -> return CardBrand.MASTER
            "VISA" -> return CardBrand.VISA
            "AMERICANEXPRESS" -> return CardBrand.AMERICAN_EXPRESS
            "DISCOVER" -> return CardBrand.DISCOVER
        }

        // Null or empty input returns UNSUPPORTED without logging; only unknown non-empty names
        // are logged.
        if (name.isNullOrEmpty().not()) {
            Logger.logException(Exception("Unknown payment card type=$name"))
        }
        return CardBrand.UNSUPPORTED
    }

    /**
     * Creates a [CardBrand] object based on the name of the abbreviation.
     *
     * @return A card brand type object.
     */
    fun fromAbbreviation(abbreviation: String?): CardBrand {
        // Abbreviations differ from names: AMEX, not AMERICANEXPRESS, and MASTERCARD is not
        // accepted.
        when (abbreviation?.uppercase(Locale.ROOT)) {
            "MASTER" -> return CardBrand.MASTER
            "AMEX" -> return CardBrand.AMERICAN_EXPRESS
            "VISA" -> return CardBrand.VISA
            "DISCOVER" -> return CardBrand.DISCOVER
        }

        if (abbreviation.isNullOrEmpty().not()) {
            Logger.logException(Exception("Unknown payment card type=$abbreviation"))
        }
        return CardBrand.UNSUPPORTED
    }

    /**
     * Gets the name of the payment card.
     *
     * @param cardBrand The card brand type.
     * @return The name of a provided payment card type.
     */
    fun toName(cardBrand: CardBrand?): String? = when (cardBrand) {
        CardBrand.VISA -> "VISA"
        // MASTER maps to the long name, so fromName(toName(x)) returns x for every supported
        // brand.
        CardBrand.MASTER -> "MASTERCARD"
        CardBrand.AMERICAN_EXPRESS -> "AMERICANEXPRESS"
        CardBrand.DISCOVER -> "DISCOVER"
        CardBrand.UNSUPPORTED -> null
        null -> null
    }
}
