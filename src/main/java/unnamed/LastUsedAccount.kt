/*
 * Parcels the last-used e-check and card pair by hand. Each field is written as a 0/1 presence
 * flag, followed by that field's own parcel data when it is present. createFromParcel reads the
 * fields back in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the last used account of each payment method type.
 */
data class LastUsedAccount(
    val eCheck: ECheckPaymentMethod?,
    val creditCard: CardInfo?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag must come before the data, because the reader checks it before calling the
        // nested creator. Reordering these writes would misalign decoding.
        dest.writeInt(if (eCheck == null) 0 else 1)
        eCheck?.writeToParcel(dest, flags)
        dest.writeInt(if (creditCard == null) 0 else 1)
        creditCard?.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LastUsedAccount> {
        override fun createFromParcel(parcel: Parcel): LastUsedAccount = LastUsedAccount(
            if (parcel.readInt() == 0) null else ECheckPaymentMethod.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CardInfo.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<LastUsedAccount?> = arrayOfNulls(size)
    }
}
