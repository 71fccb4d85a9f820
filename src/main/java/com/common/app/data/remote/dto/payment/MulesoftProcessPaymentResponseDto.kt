/*
 * Holds the outcome of a payment request, filled by Gson from JSON, and lets Android pass it
 * between components as a Parcel. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must touch the fields in the same order with the same types. Booleans
 * travel as 0/1 ints and strings as nullable strings. Each error list travels as a presence flag,
 * then a count, then its elements. Any new constructor field needs a matching write and read at
 * the same position in both methods.
 */
package com.common.app.data.remote.dto.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MulesoftProcessPaymentResponseDto(
    @SerializedName("isPaymentSuccessful") val isPaymentSuccessful: Boolean = false,
    @SerializedName("isScheduledPayment") val isScheduledPayment: Boolean = false,
    @SerializedName("paymentConfirmationNumber") val paymentConfirmationNumber: String? = null,
    @SerializedName("makePaymentError") val errors: List<ProcessPaymentErrorDto>? = null,
    @SerializedName("isAutoPayEnrollmentSuccessful") val isAutoPayEnrollmentSuccessful: Boolean = false,
    @SerializedName("autoEnrollmentError") val autoEnrollmentError: List<ProcessPaymentErrorDto>? = null,
    @SerializedName("emailAddress") val emailAddress: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isPaymentSuccessful) 1 else 0)
        dest.writeInt(if (isScheduledPayment) 1 else 0)
        dest.writeString(paymentConfirmationNumber)
        // A leading 0 marks null and a 1 marks a present list, so an empty list (flag 1, size 0)
        // stays distinct from null after a round trip. For example, two errors write 1, then 2,
        // then each element's own bytes.
        if (errors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(errors.size)
            errors.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeInt(if (isAutoPayEnrollmentSuccessful) 1 else 0)
        if (autoEnrollmentError == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(autoEnrollmentError.size)
            autoEnrollmentError.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(emailAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MulesoftProcessPaymentResponseDto> =
            object : Parcelable.Creator<MulesoftProcessPaymentResponseDto> {
                override fun createFromParcel(source: Parcel): MulesoftProcessPaymentResponseDto {
                    val isPaymentSuccessful = source.readInt() != 0
                    val isScheduledPayment = source.readInt() != 0
                    val paymentConfirmationNumber = source.readString()
                    // Reads the flag written by writeToParcel. On 1 it reads the count and builds
                    // that many elements with the element CREATOR, each element consuming its
                    // bytes in sequence.
                    val errors = if (source.readInt() == 0) null
                    else {
                        val size = source.readInt()
                        ArrayList<ProcessPaymentErrorDto>(size).also { list ->
                            repeat(size) {
                                list.add(ProcessPaymentErrorDto.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                    val isAutoPayEnrollmentSuccessful = source.readInt() != 0
                    val autoEnrollmentError = if (source.readInt() == 0) null
                    else {
                        val size = source.readInt()
                        ArrayList<ProcessPaymentErrorDto>(size).also { list ->
                            repeat(size) {
                                list.add(ProcessPaymentErrorDto.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                    // The email string is read inside the argument list. Kotlin evaluates
                    // arguments left to right, so this read still comes after the autopay error
                    // list, matching the final write.
                    return MulesoftProcessPaymentResponseDto(
                        isPaymentSuccessful,
                        isScheduledPayment,
                        paymentConfirmationNumber,
                        errors,
                        isAutoPayEnrollmentSuccessful,
                        autoEnrollmentError,
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<MulesoftProcessPaymentResponseDto?> =
                    arrayOfNulls(size)
            }
    }
}
