/*
 * Carries a payment date and amount that can travel through an Android Parcel and compare by
 * value.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class LastPayment(
    val paymentDate: String?,
    val amount: Double,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: string first, then double.
        dest.writeString(paymentDate)
        dest.writeDouble(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastPayment) return false
        if (paymentDate != other.paymentDate) return false
        // compareTo rather than != treats NaN as equal to NaN and 0.0 as differing from -0.0.
        if (amount.compareTo(other.amount) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // A null date hashes to 0, matching equals where two null dates are equal.
        var result = paymentDate?.hashCode() ?: 0
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "LastPayment(paymentDate=$paymentDate, amount=$amount)"
    }

    companion object CREATOR : Parcelable.Creator<LastPayment> {
        override fun createFromParcel(parcel: Parcel) = LastPayment(
            parcel.readString(),
            parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<LastPayment?> {
            return arrayOfNulls(size)
        }
    }
}
