/*
 * Describes one payment still in transit by its amount and date, and parcels them as a double
 * followed by a nullable string.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MulesoftPaymentInTransitDto constructor(
    @SerializedName("amount")
    var amount: Double = 0.0,
    @SerializedName("date")
    var date: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeDouble(amount)
            it.writeString(date)
        }
    }

    companion object CREATOR : Parcelable.Creator<MulesoftPaymentInTransitDto> {
        /**
         * Reads in the same order as the write. MulesoftPendingPaymentsDto calls this directly for
         * each list element it wrote inline.
         */
        override fun createFromParcel(parcel: Parcel): MulesoftPaymentInTransitDto =
            MulesoftPaymentInTransitDto(parcel.readDouble(), parcel.readString())
        override fun newArray(size: Int): Array<MulesoftPaymentInTransitDto?> = arrayOfNulls(size)
    }
}
