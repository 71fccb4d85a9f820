package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A bank account (electronic check). The fields follow RealmV2ECheck, which stores it.
 */
class ECheckPaymentMethod(
    val id: String?,
    val digits: String?,
    val bankName: String?,
    val routingNumber: String?,
    val accountHolderName: String?,
    val nickname: String?,
    val accountNumber: String?,
    val isNewPaymentMethod: Boolean,
    val shouldSavePaymentMethod: Boolean,
    override var isVerified: Boolean = false,
    override var isPrimary: Boolean = false,
) : PaymentMethod(), Parcelable {

    override fun getType(): AccountType = AccountType.ELECTRONIC_CHECK

    /** "****1234", from the last four digits or the account number's tail. */
    override fun displayNumber(): String =
        "****" + (digits ?: accountNumber?.takeLast(4).orEmpty())

    val displayName: String
        get() = if (!nickname.isNullOrEmpty()) nickname else displayNumber()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(digits)
        parcel.writeString(bankName)
        parcel.writeString(routingNumber)
        parcel.writeString(accountHolderName)
        parcel.writeString(nickname)
        parcel.writeString(accountNumber)
        parcel.writeInt(if (isNewPaymentMethod) 1 else 0)
        parcel.writeInt(if (shouldSavePaymentMethod) 1 else 0)
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeInt(if (isPrimary) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ECheckPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): ECheckPaymentMethod = ECheckPaymentMethod(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<ECheckPaymentMethod?> = arrayOfNulls(size)
    }
}
