package com.common.app.data.remote.dto.mywallet

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Parcelable model holding a driver's first name and last name.
 */
data class PoiDriverDto(
    @Expose
    @SerializedName("firstName")
    val firstName: String? = null,
    @Expose
    @SerializedName("lastName")
    val lastName: String? = null
) : Parcelable {
    /**
     * Instantiates a new [PoiDriverDto] from a [Parcel].
     *
     * @param parcel The parcel to read from.
     */
    constructor(parcel: Parcel) : this(
        firstName = parcel.readString(),
        lastName = parcel.readString()
    )

    /**
     * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields must be written in the same order the parcel constructor reads them. Swapping
        // these two lines would swap first and last name on restore.
        parcel.writeString(firstName)
        // A null name is written as a null string, and readString returns null for it, so both
        // fields round trip unchanged.
        parcel.writeString(lastName)
    }

    /**
     * Compiler-generated static field containing the [Parcelable.Creator] implementation
     * used to instantiate instances of this class from Parcels.
     */
    companion object CREATOR : Parcelable.Creator<PoiDriverDto> {
        /**
         * Delegates to the secondary constructor, which reads the fields in write order.
         */
        override fun createFromParcel(parcel: Parcel): PoiDriverDto = PoiDriverDto(parcel)

        /**
         * Slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<PoiDriverDto?> = arrayOfNulls(size)
    }
}
