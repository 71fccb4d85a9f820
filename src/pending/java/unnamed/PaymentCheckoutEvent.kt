package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PaymentCheckoutEvent(

    val productNumber: String,
    val productCategory: ProductType,
    val productLevel: String?,
    val productType: String?,
    val paymentDueDate: String?,
    val policyItem: PolicyItem?,
    var skipToPayBill: Boolean = false

): Parcelable {

    /**
     * Write order must match the reads in createFromParcel exactly, because a Parcel carries no
     * field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productNumber)
        // Category travels by enum name, so renaming a ProductType constant makes valueOf throw
        // when reading older data.
        dest.writeString(productCategory.name)
        dest.writeString(productLevel)
        dest.writeString(productType)
        dest.writeString(paymentDueDate)

        // A 0 or 1 marker precedes the policy so the reader knows whether to read a PolicyItem or
        // use null.
        policyItem.let {
            if (it == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (skipToPayBill) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<PaymentCheckoutEvent> {
        override fun createFromParcel(parcel: Parcel): PaymentCheckoutEvent {
            return PaymentCheckoutEvent(
                parcel.readString()!!,
                ProductType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PolicyItem.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PaymentCheckoutEvent?> {
            return arrayOfNulls(size)
        }
    }

}
