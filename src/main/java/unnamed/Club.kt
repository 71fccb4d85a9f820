/*
 * Holds a club's code, name and ace flag as a value compared field by field, and carries it across
 * Android parcels. writeToParcel writes code, name, then the flag as an int, and CREATOR reads
 * them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class Club(val clubCode: String, val clubName: String, val isAce: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Club) {
            return false
        }
        if (clubCode != other.clubCode) {
            return false
        }
        if (clubName != other.clubName) {
            return false
        }
        return isAce == other.isAce
    }

    /**
     * Mixes the same three fields that equals compares, so equal clubs always hash alike.
     */
    override fun hashCode(): Int {
        var result: Int = clubCode.hashCode()
        result = 31 * result + clubName.hashCode()
        result = 31 * result + isAce.hashCode()
        return result
    }

    override fun toString(): String {
        return "Club(clubCode=$clubCode, clubName=$clubName, isAce=$isAce)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clubCode)
        dest.writeString(clubName)
        dest.writeInt(if (isAce) 1 else 0)
    }

    class ClubCreator : Parcelable.Creator<Club> {
        override fun createFromParcel(parcel: Parcel): Club {
            // Reads must follow the write order exactly. A null string read from the parcel throws
            // at the !!, and any nonzero int counts as ace.
            return Club(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Club?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Club> = ClubCreator()
    }
}
