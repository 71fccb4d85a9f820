package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * Subclasses [BaseIntValue] and exposes [Parcelable][android.os.Parcelable] capabilities for the component.
 *
 * @param intValue the integer value of the [Parcelable] integer.
 */
public class ParcelableIntValue(
    intValue: Int,
) : BaseIntValue(intValue), Parcelable {
    /**
     * Returns 0 because nothing with special marshalling, such as a file descriptor, is written to
     * the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes one int and nothing else; createFromParcel must read back the same fields in the
        // same order.
        dest.writeInt(intValue)
    }

    public companion object {
        /**
         * Provides the [Parcelable][android.os.Parcelable] [Creator][Parcelable.Creator] for the generic component.
         */
        @JvmField
        public val CREATOR: Creator<ParcelableIntValue> = object : Creator<ParcelableIntValue> {
            public override fun createFromParcel(source: android.os.Parcel): ParcelableIntValue {
                // Reads the single int written by writeToParcel; any field added there must be
                // read here in the same order.
                return ParcelableIntValue(source.readInt())
            }

            public override fun newArray(size: Int): Array<ParcelableIntValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
