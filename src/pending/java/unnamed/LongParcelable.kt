/*
 * Makes a long holder parcelable: the value goes out as one long, and CREATOR rebuilds the object
 * from it.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable wrapper around a long value.
 */
internal class LongParcelable(value: Long) : LongValueHolder(value), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay in step with createFromParcel, which reads back exactly one long.
        parcel.writeLong(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LongParcelable> = object : Parcelable.Creator<LongParcelable> {
            override fun createFromParcel(parcel: Parcel): LongParcelable =
                LongParcelable(
                    parcel.readLong()
                )

            override fun newArray(size: Int) = arrayOfNulls<LongParcelable>(size)
        }
    }
}
