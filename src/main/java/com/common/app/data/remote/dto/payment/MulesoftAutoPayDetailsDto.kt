package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object mapping the details of an enrolled Auto Pay.
 *
 * @property autoPayAccountType The type of account used to pay.
 * @property accountLastFour The last four digits of the account.
 * @property cardType The card type.
 * @property cardExpirationDate The card expiration date.
 */
class MulesoftAutoPayDetailsDto(
    @SerializedName("autoPayAccountType")
    val autoPayAccountType: String? = null,
    @SerializedName("accountLastFour")
    val accountLastFour: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("cardExpirationDate")
    val cardExpirationDate: String? = null
) : Parcelable {
    /**
     * Instantiates a new [MulesoftAutoPayDetailsDto] from a [Parcel].
     *
     * @param parcel The parcel to read from.
     */
    constructor(parcel: Parcel) : this(
        autoPayAccountType = parcel.readString(),
        accountLastFour = parcel.readString(),
        cardType = parcel.readString(),
        cardExpirationDate = parcel.readString()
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
        // Write order must mirror the parcel constructor: account type, last four, card type,
        // expiration date. All four are strings, so a reordering raises no error and silently puts
        // values in the wrong fields.
        parcel.writeString(autoPayAccountType)
        parcel.writeString(accountLastFour)
        parcel.writeString(cardType)
        // Null values round trip, since readString returns null for a string written as null.
        parcel.writeString(cardExpirationDate)
    }

    /**
     * Compiler-generated static field containing the [Parcelable.Creator] implementation
     * used to instantiate instances of this class from Parcels.
     */
    companion object CREATOR : Parcelable.Creator<MulesoftAutoPayDetailsDto> {
        /**
         * Reads the four strings back in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): MulesoftAutoPayDetailsDto =
            MulesoftAutoPayDetailsDto(parcel)

        /**
         * Returns an array of nulls sized for the caller to fill.
         */
        override fun newArray(size: Int): Array<MulesoftAutoPayDetailsDto?> = arrayOfNulls(size)
    }
}
