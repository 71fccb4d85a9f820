/*
 * Holds one payment's result and implements Parcelable by hand. writeToParcel and createFromParcel
 * must read and write the fields in the same order, so a field change must be made at the same
 * position in both. Booleans travel as 0 or 1 ints.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The outcome of a payment request, as the payment server answered it.
 */
data class CheckoutPaymentInfo(
    val status: PaymentStatus,
    val confirmationNumber: String?,
    val makePaymentError: List<ProcessPaymentError>?,
    val isAutoPayEnrollmentSuccessful: Boolean,
    val requestedAmount: Double?,
    val successAmount: Double?,
    val autoEnrollmentError: List<ProcessPaymentError>?,
    val emailAddress: String?,
    val isEmailSent: Boolean,
    val deletedPaymentMethod: Boolean,
) : Parcelable {

    /**
     * This property and the next three return constructor values unchanged under other names.
     */
    val paymentStatus: PaymentStatus
        get() = status

    val paymentErrors: List<ProcessPaymentError>?
        get() = makePaymentError

    val autoPayErrors: List<ProcessPaymentError>?
        get() = autoEnrollmentError

    val isAutoPayEnrolled: Boolean
        get() = isAutoPayEnrollmentSuccessful

    /** A refusal the member can't fix by retrying: one of the payment's errors is marked hard. */
    val isHardError: Boolean
        get() = makePaymentError?.any { it.isHardError } == true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as the enum name; createFromParcel asserts it is non-null and rebuilds it with
        // valueOf.
        dest.writeString(status.name)
        dest.writeString(confirmationNumber)
        writeErrors(dest, makePaymentError)
        dest.writeInt(if (isAutoPayEnrollmentSuccessful) 1 else 0)
        // writeValue writes a type tag along with the value, so a null amount reads back as null
        // and not 0.
        dest.writeValue(requestedAmount)
        dest.writeValue(successAmount)
        writeErrors(dest, autoEnrollmentError)
        dest.writeString(emailAddress)
        dest.writeInt(if (isEmailSent) 1 else 0)
        dest.writeInt(if (deletedPaymentMethod) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CheckoutPaymentInfo> {
        /**
         * Writes a 0 flag for a null list, or a 1 followed by the list, so readErrors can tell
         * null apart from empty.
         */
        private fun writeErrors(dest: Parcel, errors: List<ProcessPaymentError>?) {
            dest.writeInt(if (errors == null) 0 else 1)
            errors?.let { dest.writeTypedList(it) }
        }

        /**
         * Reads the flag from writeErrors; on 1 it builds the list with
         * ProcessPaymentError.CREATOR and drops any null entries.
         */
        private fun readErrors(parcel: Parcel): List<ProcessPaymentError>? =
            if (parcel.readInt() == 0) null else parcel.createTypedArrayList(ProcessPaymentError.CREATOR)?.filterNotNull()

        override fun createFromParcel(parcel: Parcel): CheckoutPaymentInfo = CheckoutPaymentInfo(
            status = PaymentStatus.valueOf(parcel.readString()!!),
            confirmationNumber = parcel.readString(),
            makePaymentError = readErrors(parcel),
            isAutoPayEnrollmentSuccessful = parcel.readInt() != 0,
            requestedAmount = parcel.readValue(Double::class.java.classLoader) as Double?,
            successAmount = parcel.readValue(Double::class.java.classLoader) as Double?,
            autoEnrollmentError = readErrors(parcel),
            emailAddress = parcel.readString(),
            isEmailSent = parcel.readInt() != 0,
            deletedPaymentMethod = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<CheckoutPaymentInfo?> = arrayOfNulls(size)
    }
}
