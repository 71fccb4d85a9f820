/*
 * Carries one payment-processing error, parsed from JSON by Gson, and makes it Parcelable so it
 * can be passed between Android components; createFromParcel must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProcessPaymentErrorDto(
    @SerializedName("productNumber") val productNumber: String?,
    @SerializedName("isHardError") val isHardError: Boolean,
    @SerializedName("errorMessage") val errorMessage: String?,
    @SerializedName("fieldName") val fieldName: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productNumber)
        // The flag is stored as an int, 1 for true and 0 for false, and createFromParcel treats
        // any nonzero value as true.
        parcel.writeInt(if (isHardError) 1 else 0)
        parcel.writeString(errorMessage)
        parcel.writeString(fieldName)
    }

    companion object CREATOR : Parcelable.Creator<ProcessPaymentErrorDto> {
        override fun createFromParcel(parcel: Parcel): ProcessPaymentErrorDto {
            return ProcessPaymentErrorDto(
                productNumber = parcel.readString(),
                isHardError = parcel.readInt() != 0,
                errorMessage = parcel.readString(),
                fieldName = parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, which Parcelable.Creator needs in order
         * to build typed arrays.
         */
        override fun newArray(size: Int): Array<ProcessPaymentErrorDto?> {
            return arrayOfNulls(size)
        }
    }
}
