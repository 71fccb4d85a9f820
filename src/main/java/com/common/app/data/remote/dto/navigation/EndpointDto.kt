/*
 * Describes one API endpoint: its type, description, URL, and flags for web view display, active
 * state and authentication. Gson reads the JSON key requiresAuth into isProtectedContent.
 */
package com.common.app.data.remote.dto.navigation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * API endpoint configuration
 */
open class EndpointDto(
    @SerializedName("type")
    var type: String,
    
    @SerializedName("description")
    var description: String,
    
    @SerializedName("endPointUrl")
    var endPointUrl: String,
    
    @SerializedName("isWebView")
    var isWebView: Boolean,
    
    @SerializedName("isActive")
    var isActive: Boolean,
    
    @SerializedName("requiresAuth")
    var isProtectedContent: Boolean = false
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    /**
     * Booleans are written as 1 or 0 ints, and createFromParcel reads all six values in this exact
     * order, treating any nonzero int as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(description)
        dest.writeString(endPointUrl)
        dest.writeInt(if (isWebView) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeInt(if (isProtectedContent) 1 else 0)
    }
    
    companion object CREATOR : Parcelable.Creator<EndpointDto> {
        /**
         * The three strings are asserted non-null, matching the non-null fields that writeToParcel
         * wrote.
         */
        override fun createFromParcel(source: Parcel): EndpointDto = EndpointDto(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0
        )
        
        override fun newArray(size: Int): Array<EndpointDto?> = arrayOfNulls(size)
    }
}
