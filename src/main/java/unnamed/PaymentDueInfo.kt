/*
 * Holds a product's amounts due, due date and past-due state, and flattens them to a Parcel for
 * passing between Android components.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PaymentDueInfo(
    val minimumDue: Double,
    val balanceAmount: Double,
    var dueDate: String?,
    val isPastDue: Boolean,
    val productNumber: String,
    val sourceSystem: String?,
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(minimumDue)
        dest.writeDouble(balanceAmount)
        dest.writeString(dueDate)
        // The Boolean is stored as an Int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        dest.writeInt(if (isPastDue) 1 else 0)
        dest.writeString(productNumber)
        dest.writeString(sourceSystem)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDueInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentDueInfo {
            // Reads back in write order; a null productNumber fails the non-null assertion.
            return PaymentDueInfo(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentDueInfo?> {
            return arrayOfNulls(size)
        }
    }
}
