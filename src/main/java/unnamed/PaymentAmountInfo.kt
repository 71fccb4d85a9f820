/*
 * Lets an amount and its optional date travel in an Android Parcel; writeToParcel and CREATOR must
 * keep one field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** An amount on a date, such as a payment still in transit. */
data class PaymentAmountInfo(
    val amount: Double,
    val date: String?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentAmountInfo> {
        /**
         * Reads the double before the string, the order writeToParcel wrote them; swapping either
         * side misreads both fields.
         */
        override fun createFromParcel(parcel: Parcel): PaymentAmountInfo =
            PaymentAmountInfo(parcel.readDouble(), parcel.readString())

        override fun newArray(size: Int): Array<PaymentAmountInfo?> = arrayOfNulls(size)
    }
}
