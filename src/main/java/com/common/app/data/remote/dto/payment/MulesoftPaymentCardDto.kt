/*
 * Holds one saved payment card as Gson maps it from JSON field names, and lets it travel between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * ten fields in exactly the same order, because a parcel carries values by position, not by name.
 * Adding, removing or reordering a field needs the same change on both sides, or every later field
 * is read into the wrong property.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MulesoftPaymentCardDto(
    @SerializedName("cardKey")
    val cardKey: String? = null,
    @SerializedName("cardLastFour")
    val cardLastFour: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("cardHolderName")
    val cardHolderName: String? = null,
    @SerializedName("expirationMonth")
    val expirationMonth: String? = null,
    @SerializedName("expirationYear")
    val expirationYear: String? = null,
    @SerializedName("cvvIndicator")
    val cvvIndicator: String? = null,
    @SerializedName("isDebitCard")
    val isDebitCard: Boolean = false,
    @SerializedName("zip")
    val zipCode: String? = null,
    @SerializedName("nickName")
    val nickName: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(cardKey)
            it.writeString(cardLastFour)
            it.writeString(cardType)
            it.writeString(cardHolderName)
            it.writeString(expirationMonth)
            it.writeString(expirationYear)
            it.writeString(cvvIndicator)
            // The flag is stored as an int, so true becomes 1 and false becomes 0.
            it.writeInt(if (isDebitCard) 1 else 0)
            it.writeString(zipCode)
            it.writeString(nickName)
        }
    }

    /**
     * Android looks for a creator under the name CREATOR to rebuild instances. readString may
     * return null, which fits the nullable fields.
     */
    companion object CREATOR : Parcelable.Creator<MulesoftPaymentCardDto> {
        override fun createFromParcel(parcel: Parcel): MulesoftPaymentCardDto =
            parcel.run {
                MulesoftPaymentCardDto(
                    cardKey = readString(),
                    cardLastFour = readString(),
                    cardType = readString(),
                    cardHolderName = readString(),
                    expirationMonth = readString(),
                    expirationYear = readString(),
                    cvvIndicator = readString(),
                    isDebitCard = readInt() != 0,
                    zipCode = readString(),
                    nickName = readString()
                )
            }

        override fun newArray(size: Int): Array<MulesoftPaymentCardDto?> = arrayOfNulls(size)
    }
}
