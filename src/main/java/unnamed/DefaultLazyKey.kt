/*
 * Wraps an int index as a Parcelable key whose equality, hash and parcel form depend only on that
 * index, so a key written to a Parcel and read back through CREATOR equals the original.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class DefaultLazyKey(
    val index: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultLazyKey) return false

        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int = index.hashCode()

    override fun toString(): String = "DefaultLazyKey(index=$index)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultLazyKey> =
            object : Parcelable.Creator<DefaultLazyKey> {
                // Reads back the single int that writeToParcel writes, so both must keep the same
                // layout.
                override fun createFromParcel(source: Parcel) = DefaultLazyKey(source.readInt())

                override fun newArray(size: Int): Array<DefaultLazyKey?> = arrayOfNulls(size)
            }
    }
}
