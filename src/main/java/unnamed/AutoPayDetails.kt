/*
 * Holds a payment account's autopay enrollment state, builds display text from it, and turns
 * itself into an Android Parcel and back. The label is chosen first from the card brand and then
 * from the account type; maskedAccount and summary both start from it. writeToParcel and CREATOR
 * must handle the fields in the same order, with a 0/1 flag written before each nullable enum
 * name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class AutoPayDetails(
    val accountLastFour: String?,
    val cardType: CardBrand?,
    val cardExpirationDate: String?,
    var isEnrolledInAutoPay: Boolean,
    val accountType: PaymentMethod.AccountType?,
    var isNewAutoPayEnrollment: Boolean,
    var autoEnrollTermsDisplayDate: Date? = null,
    var autoEnrollTermsAcceptanceDate: Date? = null
) : Parcelable {

    val label: String
        get() = when {
            // Card brand takes priority over account type, so VISA with CREDIT_CARD gives "VISA";
            // when neither matches, the label is an empty string.
            cardType == CardBrand.VISA -> "VISA"
            cardType == CardBrand.MASTER -> "MASTER"
            cardType == CardBrand.DISCOVER -> "DISCOVER"
            cardType == CardBrand.AMERICAN_EXPRESS -> "AMEX"
            accountType == PaymentMethod.AccountType.ELECTRONIC_CHECK -> "echeck"
            accountType == PaymentMethod.AccountType.CREDIT_CARD -> "credit card"
            accountType == PaymentMethod.AccountType.DEBIT_CARD -> "debit card"
            else -> ""
        }

    /**
     * A null last four still leaves the mask, for example "AMEX ****".
     */
    val maskedAccount: String
        get() = "$label ****${accountLastFour ?: ""}"

    val summary: String
        get() {
            val endingIn = accountLastFour?.let { "ending in ${it.spaceCharacters()}" }
            // A null accountLastFour leaves the label followed by a trailing space.
            return "$label ${endingIn ?: ""}"
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountLastFour)
        // The flag lets a null enum be restored as null, and the enum is stored by its name.
        if (cardType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(cardType.name)
        }
        dest.writeString(cardExpirationDate)
        dest.writeInt(if (isEnrolledInAutoPay) 1 else 0)
        if (accountType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(accountType.name)
        }
        dest.writeInt(if (isNewAutoPayEnrollment) 1 else 0)
        // Both dates are written as Serializable values, which may be null.
        dest.writeSerializable(autoEnrollTermsDisplayDate)
        dest.writeSerializable(autoEnrollTermsAcceptanceDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoPayDetails> = object : Parcelable.Creator<AutoPayDetails> {
            override fun createFromParcel(parcel: Parcel): AutoPayDetails {
                // Kotlin evaluates these arguments left to right, so each flag is read before its
                // name, matching the write order.
                return AutoPayDetails(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else CardBrand.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else PaymentMethod.AccountType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?)
            }

            override fun newArray(size: Int): Array<AutoPayDetails?> = arrayOfNulls(size)
        }
    }
}
