/*
 * Describes which payment methods and options a product allows, along with nested last, due,
 * last-used, pending, scheduled and autopay details. Gson fills it from JSON, and Android carries
 * it between components as a Parcelable. Unlike MulesoftProcessPaymentResponseDto, this is a plain
 * class, so it has no generated equals, copy or toString. writeToParcel emits five booleans as 0/1
 * ints, then six nested objects each preceded by a 0/1 presence flag, then two string sets each as
 * flag, count and entries. createFromParcel reads exactly that sequence back, so the two methods
 * must always be edited together.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashSet

/**
 * Every constructor parameter has a default, so callers can omit any argument. Booleans default to
 * false, and objects and sets default to null.
 */
class MulesoftProductPaymentDto(
    @SerializedName("allowCreditCard") val allowCreditCard: Boolean = false,
    @SerializedName("allowDebitCard") val allowDebitCard: Boolean = false,
    @SerializedName("allowEcheck") val allowEcheck: Boolean = false,
    @SerializedName("allowScheduledPayment") val allowScheduledPayment: Boolean = false,
    @SerializedName("allowAutoPaySetup") val allowAutoPaySetup: Boolean = false,
    @SerializedName("lastPayment") val lastPayment: MulesoftLastPaymentDto? = null,
    @SerializedName("paymentDueInfo") val paymentDueInfo: MulesoftPaymentDueInfoDto? = null,
    @SerializedName("lastUsedAccount") val lastUsedAccount: MulesoftLastUsedAccountDto? = null,
    @SerializedName("pendingPayments") val pendingPayments: MulesoftPendingPaymentsDto? = null,
    @SerializedName("scheduledPayment") val scheduledPayment: MulesoftScheduledPaymentDto? = null,
    @SerializedName("autoPayDetails") val autoPayDetails: MulesoftAutoPayDetailsDto? = null,
    @SerializedName("denyOneTimePayTypes") val denyOneTimePayTypes: Set<String>? = null,
    @SerializedName("denyAutoPayTypes") val denyAutoPayTypes: Set<String>? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (allowCreditCard) 1 else 0))
        dest.writeInt((if (allowDebitCard) 1 else 0))
        dest.writeInt((if (allowEcheck) 1 else 0))
        dest.writeInt((if (allowScheduledPayment) 1 else 0))
        dest.writeInt((if (allowAutoPaySetup) 1 else 0))
        // Each nested object is guarded by a 0/1 flag so that null survives the round trip. The
        // nested bytes follow the flag directly, and their layout is set by that type's own
        // writeToParcel and CREATOR.
        if (lastPayment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastPayment.writeToParcel(dest, flags)
        }
        if (paymentDueInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentDueInfo.writeToParcel(dest, flags)
        }
        if (lastUsedAccount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastUsedAccount.writeToParcel(dest, flags)
        }
        if (pendingPayments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pendingPayments.writeToParcel(dest, flags)
        }
        if (scheduledPayment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            scheduledPayment.writeToParcel(dest, flags)
        }
        if (autoPayDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            autoPayDetails.writeToParcel(dest, flags)
        }
        // A set is written as flag 1, its size, then one string per entry in iteration order. For
        // example, {"A","B"} becomes 1, 2, "A", "B", while a null set writes only 0.
        if (denyOneTimePayTypes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(denyOneTimePayTypes.size)
            denyOneTimePayTypes.forEach { dest.writeString(it) }
        }
        if (denyAutoPayTypes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(denyAutoPayTypes.size)
            denyAutoPayTypes.forEach { dest.writeString(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MulesoftProductPaymentDto> =
            object : Parcelable.Creator<MulesoftProductPaymentDto> {
                override fun createFromParcel(source: Parcel): MulesoftProductPaymentDto {
                    val allowCreditCard = source.readInt() != 0
                    val allowDebitCard = source.readInt() != 0
                    val allowEcheck = source.readInt() != 0
                    val allowScheduledPayment = source.readInt() != 0
                    val allowAutoPaySetup = source.readInt() != 0
                    // Each flag read decides whether the nested CREATOR runs at all. Reading any
                    // value out of order would shift every later field onto the wrong bytes.
                    val lastPayment = if (source.readInt() == 0) null
                    else MulesoftLastPaymentDto.CREATOR.createFromParcel(source)
                    val paymentDueInfo = if (source.readInt() == 0) null
                    else MulesoftPaymentDueInfoDto.CREATOR.createFromParcel(source)
                    val lastUsedAccount = if (source.readInt() == 0) null
                    else MulesoftLastUsedAccountDto.CREATOR.createFromParcel(source)
                    val pendingPayments = if (source.readInt() == 0) null
                    else MulesoftPendingPaymentsDto.CREATOR.createFromParcel(source)
                    val scheduledPayment = if (source.readInt() == 0) null
                    else MulesoftScheduledPaymentDto.CREATOR.createFromParcel(source)
                    val autoPayDetails = if (source.readInt() == 0) null
                    else MulesoftAutoPayDetailsDto.CREATOR.createFromParcel(source)
                    // Sets are rebuilt as LinkedHashSet, which keeps the order they were written
                    // in. The count is read inside repeat, immediately after the flag. Every entry
                    // must be a non-null string, because !! throws a NullPointerException when
                    // readString returns null.
                    val denyOneTimePayTypes = if (source.readInt() == 0) null
                    else LinkedHashSet<String>().apply { repeat(source.readInt()) { this@apply.add(source.readString()!!) } }
                    val denyAutoPayTypes = if (source.readInt() == 0) null
                    else LinkedHashSet<String>().apply { repeat(source.readInt()) { this@apply.add(source.readString()!!) } }
                    return MulesoftProductPaymentDto(
                        allowCreditCard,
                        allowDebitCard,
                        allowEcheck,
                        allowScheduledPayment,
                        allowAutoPaySetup,
                        lastPayment,
                        paymentDueInfo,
                        lastUsedAccount,
                        pendingPayments,
                        scheduledPayment,
                        autoPayDetails,
                        denyOneTimePayTypes,
                        denyAutoPayTypes
                    )
                }

                // The framework uses this to allocate typed arrays, and every slot starts as null
                // until filled.
                override fun newArray(size: Int): Array<MulesoftProductPaymentDto?> = arrayOfNulls(size)
            }
    }
}
