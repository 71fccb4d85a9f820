package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object mapping the details of the most recent payment.
 *
 * @property paymentDate The date when the last payment was made.
 * @property amount The monetary amount of the last payment.
 */
class MulesoftLastPaymentDto(
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("amount")
    val amount: Double = 0.0
) : Parcelable {
    /**
     * Instantiates a new [MulesoftLastPaymentDto] from a [Parcel].
     *
     * @param parcel The parcel to read from.
     */
    constructor(parcel: Parcel) : this(
        paymentDate = parcel.readString(),
        amount = parcel.readDouble()
    )

    /**
     * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The date goes first because the parcel constructor reads paymentDate before amount.
        // Reversing only one side would put the two reads out of step.
        parcel.writeString(paymentDate)
        // amount is a non-null Double, so it is written as a raw double with no null marker.
        parcel.writeDouble(amount)
    }

    /**
     * Compiler-generated static field containing the [Parcelable.Creator] implementation
     * used to instantiate instances of this class from Parcels.
     */
    companion object CREATOR : Parcelable.Creator<MulesoftLastPaymentDto> {
        /**
         * Reads the date string, then the double.
         */
        override fun createFromParcel(parcel: Parcel): MulesoftLastPaymentDto =
            MulesoftLastPaymentDto(parcel)

        /**
         * Array slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<MulesoftLastPaymentDto?> = arrayOfNulls(size)
    }
}
