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

    /** The name the account is stored under. */
    val label: String?
        get() = nickname

    /** The account holder's name, the title a stored account is filed under. */
    val title: String?
        get() = accountHolderName

    /** The key of a stored account, by which a payment names it. */
    val paymentKey: String?
        get() = id

    /** The nickname, else the account holder's name, else the user's name. */
    fun resolveNickname(user: User?): String = when {
        !nickname.isNullOrEmpty() -> nickname
        !accountHolderName.isNullOrEmpty() -> accountHolderName
        user != null -> "${user.firstName} ${user.lastName}"
        else -> ""
    }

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
