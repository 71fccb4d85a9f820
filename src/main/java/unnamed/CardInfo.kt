/*
 * Holds one payment card's details as a PaymentMethod, builds display strings from them, and
 * flattens them to and from an Android Parcel. A Parcel carries no field names, so writeToParcel
 * and CardInfoCreator.createFromParcel must handle the same fields in the same order. The nullable
 * brand travels as an int flag, followed by its enum name only when the flag is 1.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment card.
 */
class CardInfo(
    val cardId: String?,
    val lastFour: String?,
    val alias: String?,
    val holderName: String?,
    val expiry: String?,
    val address: String?,
    var isDebit: Boolean,
    val token: String?,
    val label: String?,
    val cardNumber: String?,
    override var isVerified: Boolean,
    override var isPrimary: Boolean,
    var brand : CardBrand?
) : PaymentMethod(), Parcelable {

    /** Derives BIN from card number. */
    val bin: String?
        get() = cardNumber?.take(6)

    /**
     * The account type depends only on isDebit: true gives DEBIT_CARD and false gives CREDIT_CARD.
     */
    override fun getType(): PaymentMethod.AccountType {
        return if (isDebit) PaymentMethod.AccountType.DEBIT_CARD else PaymentMethod.AccountType.CREDIT_CARD
    }

    override fun displayNumber(): String {
        // A non-empty label is returned as it is. Otherwise the result is the brand prefix, a
        // space, four asterisks and the last digits; for example, brand VISA with lastFour "1234"
        // gives "VISA ****1234".
        return if (!label.isNullOrEmpty()) {
            label
        } else {
            // A null brand or any brand outside these four gives an empty prefix, so the result
            // then begins with a space, as in " ****1234".
            val brandPrefix = when (brand) {
                CardBrand.VISA -> "VISA"
                CardBrand.MASTER -> "MASTER"
                CardBrand.DISCOVER -> "DISCOVER"
                CardBrand.AMERICAN_EXPRESS -> "AMEX"
                else -> ""
            }

            // Uses the stored lastFour first, then the card number's final four characters. If
            // both are null it uses an empty string, which gives "VISA ****".
            val lastFourDigits = lastFour
                ?: (cardNumber?.takeLast(4) ?: "")

            "$brandPrefix ****$lastFourDigits"
        }
    }

    /** Title from the alias, then the label, then the user's name. */
    fun resolveTitle(user: User?): String? {
        return when {
            // Checks are in priority order. Empty strings are skipped like nulls, and the user's
            // name is used only when both the alias and the label are null or empty.
            !alias.isNullOrEmpty() -> alias
            !label.isNullOrEmpty() -> label
            user != null           -> "${user.firstName} ${user.lastName}"
            else                   -> null
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(lastFour)
        parcel.writeString(alias)
        parcel.writeString(holderName)
        parcel.writeString(expiry)
        parcel.writeString(address)
        // Booleans are written as the ints 1 and 0, and createFromParcel reads them back by
        // testing for non-zero.
        parcel.writeInt(if (isDebit) 1 else 0)
        parcel.writeString(token)
        parcel.writeString(label)
        parcel.writeString(cardNumber)
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeInt(if (isPrimary) 1 else 0)
        // This is the presence flag for brand: 0 means nothing follows, and 1 means the enum name
        // is written next. The reader checks this flag before it decides whether to read a string.
        parcel.writeInt(if (brand == null) 0 else 1)
        brand?.let {
            parcel.writeString(it.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardInfo> = CardInfoCreator()
    }

    class CardInfoCreator : Parcelable.Creator<CardInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. A brand name that matches no
         * CardBrand constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = CardInfo(
            cardId      = parcel.readString(),
            lastFour    = parcel.readString(),
            alias       = parcel.readString(),
            holderName  = parcel.readString(),
            expiry      = parcel.readString(),
            address     = parcel.readString(),
            isDebit     = parcel.readInt() != 0,
            token       = parcel.readString(),
            label       = parcel.readString(),
            cardNumber  = parcel.readString(),
            isVerified  = parcel.readInt() != 0,
            isPrimary   = parcel.readInt() != 0,
            brand = if (parcel.readInt() == 0) null
            else CardBrand.valueOf(parcel.readString()!!),
        )

        /**
         * Every slot of the new array starts out null.
         */
        override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
    }
}
