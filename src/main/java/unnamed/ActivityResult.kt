/*
 * Carries an activity's result code and optional Intent across a Parcel. writeToParcel writes the
 * code, then a 0/1 presence flag, then the Intent only when present. The Parcel constructor reads
 * in that same order, so the two must change together.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(val resultCode: Int, val data: Intent?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(
            parcel
        )
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ActivityResult{resultCode=${resultCodeToString(
            resultCode
        )}, data=$data}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        if (data != null) {
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        fun resultCodeToString(i: Int): String {
            // -1 prints RESULT_OK and 0 prints RESULT_CANCELED; any other code prints its number,
            // so 5 gives "5".
            return if (i != -1) {
                if (i != 0) i.toString() else "RESULT_CANCELED"
            } else "RESULT_OK"
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = object : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(parcel: Parcel): ActivityResult {
                return ActivityResult(parcel)
            }

            override fun newArray(i: Int): Array<ActivityResult?> {
                return arrayOfNulls(i)
            }
        }
    }
}
