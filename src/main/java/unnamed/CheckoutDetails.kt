/*
 * Holds one checkout's choices as a mutable data class and carries them between screens as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order. Screens change the var fields (amount, option, date, card or bank
 * account, error) before passing the instance on. paymentMethod then prefers the card when both
 * are set.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the member has chosen so far in one checkout: amount, date and payment method, and after
 * paying the payment result. The domain side of RealmV2CheckoutDetails; it travels between the
 * checkout screens as an intent extra.
 */
data class CheckoutDetails(
    val policyNumber: String? = null,
    val productName: String? = null,
    var paymentAmount: Double = 0.0,
    var paymentType: String? = null,
    var paymentOption: PaymentOption? = null,
    var paymentDate: String? = null,
    var card: CardInfo? = null,
    var eCheck: ECheckPaymentMethod? = null,
    val paymentInfo: CheckoutPaymentInfo? = null,
    val checkoutId: String? = null,
    val title: String? = null,
    val offering: String? = null,
    val siteSection: String? = null,
    val paymentOptions: String? = null,
    val paymentLabel: String? = null,
    var errorType: String? = null,
    var errorMessage: String? = null,
) : Parcelable {

    /** The method this checkout pays with: the card when one is chosen, else the bank account. */
    val paymentMethod: PaymentMethod?
        get() = card ?: eCheck

    /**
     * Setting a card does not clear eCheck. Because paymentMethod returns the card first, a card
     * set here wins until it is set back to null.
     */
    fun updateCardPayment(card: CardInfo?) {
        this.card = card
    }

    /**
     * An eCheck set here becomes paymentMethod only while card is null.
     */
    fun updateECheckPayment(eCheck: ECheckPaymentMethod?) {
        this.eCheck = eCheck
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel field for field. Adding,
     * removing or reordering a line on one side shifts every value read after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(policyNumber)
        dest.writeString(productName)
        dest.writeDouble(paymentAmount)
        dest.writeString(paymentType)
        // The option is written as its enum name, or null when unset. On reading, valueOf throws
        // on a name that PaymentOption no longer has.
        dest.writeString(paymentOption?.name)
        dest.writeString(paymentDate)
        dest.writeParcelable(card, flags)
        dest.writeParcelable(eCheck, flags)
        dest.writeParcelable(paymentInfo, flags)
        dest.writeString(checkoutId)
        dest.writeString(title)
        dest.writeString(offering)
        dest.writeString(siteSection)
        dest.writeString(paymentOptions)
        dest.writeString(paymentLabel)
        dest.writeString(errorType)
        dest.writeString(errorMessage)
    }

    companion object CREATOR : Parcelable.Creator<CheckoutDetails> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): CheckoutDetails = CheckoutDetails(
            policyNumber = parcel.readString(),
            productName = parcel.readString(),
            paymentAmount = parcel.readDouble(),
            paymentType = parcel.readString(),
            paymentOption = parcel.readString()?.let { PaymentOption.valueOf(it) },
            paymentDate = parcel.readString(),
            card = parcel.readParcelable(CardInfo::class.java.classLoader),
            eCheck = parcel.readParcelable(ECheckPaymentMethod::class.java.classLoader),
            paymentInfo = parcel.readParcelable(CheckoutPaymentInfo::class.java.classLoader),
            checkoutId = parcel.readString(),
            title = parcel.readString(),
            offering = parcel.readString(),
            siteSection = parcel.readString(),
            paymentOptions = parcel.readString(),
            paymentLabel = parcel.readString(),
            errorType = parcel.readString(),
            errorMessage = parcel.readString(),
        )

        /**
         * newArray returns an array filled with nulls, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<CheckoutDetails?> = arrayOfNulls(size)
    }
}
