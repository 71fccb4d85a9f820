/*
 * Holds a person's first and last name, as used for a policy's insured, excluded and named
 * drivers, filled by Gson from JSON and passed between Android components through a hand-written
 * Parcelable.
 */
package com.common.app.data.remote.dto.mycards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PoiDriverDto(
    @SerializedName("firstName")
    @Expose
    val firstName: String? = null,
    @SerializedName("lastName")
    @Expose
    val lastName: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiDriverDto> = PoiDriverDtoCreator()
    }

    class PoiDriverDtoCreator : Parcelable.Creator<PoiDriverDto> {

        override fun createFromParcel(parcel: Parcel): PoiDriverDto {
            // Reads first name then last name, the same order writeToParcel writes them, and
            // either may be null after the round trip.
            return PoiDriverDto(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PoiDriverDto?> {
            return arrayOfNulls(size)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
    }
}
