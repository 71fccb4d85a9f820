/*
 * Carries the minimum due, the balance and the due date of a payment as Gson parses them. It
 * parcels them as two doubles followed by a nullable string, in that order.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MulesoftPaymentDueInfoDto constructor(
    @SerializedName("minimumDue")
    var minimumDue: Double = 0.0,
    @SerializedName("balanceAmount")
    var balanceAmount: Double = 0.0,
    @SerializedName("dueDate")
    var dueDate: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeDouble(minimumDue)
            it.writeDouble(balanceAmount)
            it.writeString(dueDate)
        }
    }

    companion object CREATOR : Parcelable.Creator<MulesoftPaymentDueInfoDto> {
        override fun createFromParcel(parcel: Parcel): MulesoftPaymentDueInfoDto {
            // The arguments are positional and Kotlin evaluates them left to right, so the first
            // double read fills minimumDue and the second fills balanceAmount, matching the write
            // order.
            return MulesoftPaymentDueInfoDto(parcel.readDouble(), parcel.readDouble(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MulesoftPaymentDueInfoDto?> = arrayOfNulls(size)
    }
}
