/*
 * Carries a payment amount and an optional date across Android Parcels, writing and reading the
 * fields in matching order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ScheduledPayment(val amount: Double = 0.0, val paymentDate: String? = null) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order (double, then string) must match the read order in createFromParcel, or
        // the fields are misread.
        dest.writeDouble(amount)
        dest.writeString(paymentDate)
    }

    class ScheduledPaymentCreator : Parcelable.Creator<ScheduledPayment> {
        override fun createFromParcel(parcel: Parcel): ScheduledPayment {
            return ScheduledPayment(parcel.readDouble(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ScheduledPayment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledPayment> = ScheduledPaymentCreator()
    }
}
