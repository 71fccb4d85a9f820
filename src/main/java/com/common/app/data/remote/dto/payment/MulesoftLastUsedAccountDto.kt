package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object mapping the most recently used payment account details.
 *
 * @property echeck Saved details for the most recently used eCheck.
 * @property creditCard Saved details for the most recently used credit card.
 */
class MulesoftLastUsedAccountDto(
    @SerializedName("echeck")
    val echeck: MulesoftECheckDto? = null,
    @SerializedName("creditCard")
    val creditCard: MulesoftPaymentCardDto? = null
) : Parcelable {
    /**
     * Instantiates a new [MulesoftLastUsedAccountDto] from a [Parcel].
     *
     * @param parcel The parcel to read from.
     */
    constructor(parcel: Parcel) : this(
        echeck = if (parcel.readInt() == 0) {
            // A 0 flag means no eCheck fields follow.
            null
        } else {
            // Any nonzero flag counts as present, and the eCheck fields follow at once.
            MulesoftECheckDto.CREATOR.createFromParcel(parcel)
        },
        creditCard = if (parcel.readInt() == 0) {
            null
        } else {
            // Uses the card CREATOR because the card fields were written inline.
            MulesoftPaymentCardDto.CREATOR.createFromParcel(parcel)
        }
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
        // Each nested account is preceded by a presence flag, 0 for null and 1 for present. The
        // parcel constructor reads this flag before any nested fields.
        if (echeck == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested fields are written inline without a class name, so the reader must call the
            // matching CREATOR directly.
            echeck.writeToParcel(parcel, flags)
        }

        // The credit card block must follow the eCheck block to match the read order.
        if (creditCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            creditCard.writeToParcel(parcel, flags)
        }
    }

    /**
     * Compiler-generated static field containing the [Parcelable.Creator] implementation
     * used to instantiate instances of this class from Parcels.
     */
    companion object CREATOR : Parcelable.Creator<MulesoftLastUsedAccountDto> {
        override fun createFromParcel(parcel: Parcel): MulesoftLastUsedAccountDto =
            MulesoftLastUsedAccountDto(parcel)

        override fun newArray(size: Int): Array<MulesoftLastUsedAccountDto?> = arrayOfNulls(size)
    }
}
