/*
 * Parcels a product's saved cards and bank accounts: writeToParcel writes the card list then the
 * bank list, and CREATOR reads them in that order with each element type's CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** The saved cards and bank accounts of a product. */
data class PaymentMethods(
    val cards: List<CardInfo>?,
    val eChecks: List<ECheckPaymentMethod>?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList accepts a null list, and createTypedArrayList reads it back as null.
        dest.writeTypedList(cards)
        dest.writeTypedList(eChecks)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentMethods> {
        override fun createFromParcel(parcel: Parcel): PaymentMethods = PaymentMethods(
            parcel.createTypedArrayList(CardInfo.CREATOR),
            parcel.createTypedArrayList(ECheckPaymentMethod.CREATOR),
        )

        override fun newArray(size: Int): Array<PaymentMethods?> = arrayOfNulls(size)
    }
}
