/*
 * Holds the list of payments in transit and parcels it with a presence marker. A null list is
 * written as 0. Otherwise the marker is 1, followed by the count and then each element written in
 * place.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MulesoftPendingPaymentsDto constructor(
    @SerializedName("paymentsInTransit")
    var paymentsInTransit: List<MulesoftPaymentInTransitDto>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            // The marker lets the reader tell a null list from an empty one. An empty list writes
            // 1 and then a size of 0.
            it.writeInt(if (paymentsInTransit == null) 0 else 1)
            paymentsInTransit?.let { list ->
                out.writeInt(list.size)
                list.forEach { dto -> dto.writeToParcel(out, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MulesoftPendingPaymentsDto> {
        override fun createFromParcel(parcel: Parcel): MulesoftPendingPaymentsDto {
            return MulesoftPendingPaymentsDto(
                paymentsInTransit = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the count, then builds that many elements through the element creator,
                    // taking each one from the parcel in order.
                    List(parcel.readInt()) { MulesoftPaymentInTransitDto.createFromParcel(parcel) }
                }
            )
        }

        override fun newArray(size: Int): Array<MulesoftPendingPaymentsDto?> = arrayOfNulls(size)
    }
}
