/*
 * Holds a postal address of the insured as four nullable strings that Gson fills from JSON keys of
 * the same names, and passes it between Android components through a hand-written Parcelable.
 */
package com.common.app.data.remote.dto.mycards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InsuredAddressDto(
    @SerializedName("street")
    val street: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("zip")
    val zip: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsuredAddressDto> = InsuredAddressDtoCreator()
    }

    class InsuredAddressDtoCreator : Parcelable.Creator<InsuredAddressDto> {
        override fun createFromParcel(parcel: Parcel): InsuredAddressDto {
            // Reads are positional and must follow writeToParcel's order of street, city, state,
            // zip, or fields swap without any error; null values come back as null.
            return InsuredAddressDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InsuredAddressDto?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(street)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zip)
    }
}
