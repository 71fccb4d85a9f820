package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object mapping the details of a saved eCheck account.
 *
 * @property accountKey The key of the account.
 * @property accountLastFour The last four digits of the eCheck account.
 * @property bankName The bank name of the eCheck account.
 * @property routingNumber The routing number of the eCheck account.
 * @property nickName The user assigned nickname for the account.
 */
data class MulesoftECheckDto(
    @SerializedName("accountKey")
    val accountKey: String? = null,
    @SerializedName("accountLastFour")
    val accountLastFour: String? = null,
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("routingNumber")
    val routingNumber: String? = null,
    @SerializedName("nickName")
    val nickName: String? = null
) : Parcelable {
    /**
     * Instantiates a new [MulesoftECheckDto] from a [Parcel].
     *
     * @param parcel The parcel to read from.
     */
    constructor(parcel: Parcel) : this(
        accountKey = parcel.readString(),
        accountLastFour = parcel.readString(),
        bankName = parcel.readString(),
        routingNumber = parcel.readString(),
        nickName = parcel.readString()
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
        // Write order must match the parcel constructor exactly: key, last four, bank name,
        // routing number, nickname. Every field is a nullable string, so a mismatch raises no
        // error and only shifts values between fields.
        parcel.writeString(accountKey)
        parcel.writeString(accountLastFour)
        parcel.writeString(bankName)
        parcel.writeString(routingNumber)
        // A null nickname, like any null field here, is written as a null string and read back as
        // null.
        parcel.writeString(nickName)
    }

    /**
     * Compiler-generated static field containing the [Parcelable.Creator] implementation
     * used to instantiate instances of this class from Parcels.
     */
    companion object CREATOR : Parcelable.Creator<MulesoftECheckDto> {
        /**
         * Rebuilds the account by reading the five strings in write order.
         */
        override fun createFromParcel(parcel: Parcel): MulesoftECheckDto =
            MulesoftECheckDto(parcel)

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<MulesoftECheckDto?> = arrayOfNulls(size)
    }
}
