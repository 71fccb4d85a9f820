/*
 * Carries payment error details across Android parcels: writeToParcel stores the four fields in a
 * fixed order, and ParcelCreator reads them back in that same order to rebuild the object.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Details of an error from processing a payment.
 */
data class ProcessPaymentError(
    val productNumber: String? = null,
    val isHardError: Boolean = false,
    val errorMessage: String? = null,
    val fieldName: String? = null)
    : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int)
    {
        dest.writeString(productNumber)
        // The boolean is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (isHardError) 1 else 0)
        dest.writeString(errorMessage)
        dest.writeString(fieldName)
    }

    companion object
    {
        @JvmField val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ProcessPaymentError?>
    {
        /**
         * Reads must follow the write order exactly, or values end up in the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): ProcessPaymentError?
        {
            return ProcessPaymentError(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ProcessPaymentError?>
        {
            return arrayOfNulls(size)
        }
    }
}
