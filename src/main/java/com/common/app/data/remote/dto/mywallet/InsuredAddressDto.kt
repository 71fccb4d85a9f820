/*
 * Holds an insured street, city, state and zip, read by Gson and passable between Android
 * components as a Parcelable. writeToParcel and AddressCreator must use the same field order,
 * since the parcel stores four strings with no names.
 */
package com.common.app.data.remote.dto.mywallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InsuredAddressDto(
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("zip")
    var zip: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes street, city, state, zip in that order; a null field is written as a null string and
     * read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(street)
        out.writeString(city)
        out.writeString(state)
        out.writeString(zip)
    }

    class AddressCreator : Parcelable.Creator<InsuredAddressDto> {
        override fun createFromParcel(parcel: Parcel): InsuredAddressDto {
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsuredAddressDto> = AddressCreator()
    }
}
