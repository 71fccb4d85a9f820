/*
 * A key with an optional string value, active flag and description, parsed by Gson and passed
 * between components as a Parcelable.
 */
package com.common.app.data.remote.dto.navigation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Generic key-value configuration
 */
data class GenericValueDto(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?,
    @SerializedName("isActive") val isActive: Boolean = false,
    @SerializedName("description") val description: String? = null
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    /**
     * Fields go out in declaration order with isActive as 1 or 0; a null value or description is
     * written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeString(description)
    }
    
    companion object CREATOR : Parcelable.Creator<GenericValueDto> {
        /**
         * Only key is forced non-null with !!, so a parcel holding a null key throws.
         */
        override fun createFromParcel(source: Parcel): GenericValueDto = GenericValueDto(
            source.readString()!!,
            source.readString(),
            source.readInt() != 0,
            source.readString()
        )
        
        override fun newArray(size: Int): Array<GenericValueDto?> = arrayOfNulls(size)
    }
}
