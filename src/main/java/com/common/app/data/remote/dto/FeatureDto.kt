/*
 * Holds one feature record that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel writes both strings and then both flags, and the private Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.common.app.data.remote.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeatureDto(
    @SerializedName("featureType")
    val featureType : String,
    @SerializedName("description")
    val description : String,
    @SerializedName("requiresAuth")
    val isProtectedContent : Boolean,
    @SerializedName("isActive")
    val isActive : Boolean
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureDto> = object : Parcelable.Creator<FeatureDto> {
            override fun createFromParcel(parcel: Parcel): FeatureDto {
                return FeatureDto(parcel)
            }

            override fun newArray(size: Int): Array<FeatureDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Both strings must be non-null here; a null read makes !! throw NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        featureType = parcel.readString()!! ,
        description = parcel.readString()!! ,
        isProtectedContent = parcel!!.readInt() !=0   ,
        isActive = parcel.readInt()  !=0
    )
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(featureType)
        dest.writeString(description)
        // Each flag is written as 1 or 0, and reading treats any non-zero int as true.
        dest.writeInt(if (isProtectedContent) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
    }
}
