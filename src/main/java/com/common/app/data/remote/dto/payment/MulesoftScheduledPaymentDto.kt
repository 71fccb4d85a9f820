/*
 * Holds a payment amount with payment and scheduled date strings, filled by Gson and parcelled as
 * one Double followed by two nullable strings.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MulesoftScheduledPaymentDto(
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("scheduledDate") val scheduledDate: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeString(paymentDate)
        dest.writeString(scheduledDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MulesoftScheduledPaymentDto> =
            object : Parcelable.Creator<MulesoftScheduledPaymentDto> {
                // The three reads are constructor arguments evaluated left to right. They
                // therefore consume amount, paymentDate and scheduledDate in the order
                // writeToParcel wrote them.
                override fun createFromParcel(source: Parcel): MulesoftScheduledPaymentDto =
                    MulesoftScheduledPaymentDto(source.readDouble(), source.readString(), source.readString())

                override fun newArray(size: Int): Array<MulesoftScheduledPaymentDto?> = arrayOfNulls(size)
            }
    }
}
