/*
 * Holds one product's payment state and allowed payment options, and carries it through an Android
 * Parcel. writeToParcel lays fields out in a fixed order: booleans as 1 or 0 ints, each nullable
 * object behind a presence int, and each list or set behind its size. createFromParcel reads them
 * back in exactly that order, so the two methods must change together, because a field added to
 * only one shifts every later read. Two derived properties pick the active deny list and the first
 * promo amount from the auto-pay details.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The allow flags are private constructor properties; callers read them through the isAllow
 * getters below, and writeToParcel also reads them through those getters.
 */
data class Payment(
    val productNumber: String,
    val isPaymentStateUnknown: Boolean,
    val paymentDueInfoList: List<PaymentDueInfo>,
    val paymentInTransit: PaymentAmountInfo?,
    val scheduledPayment: ScheduledPayment?,
    var autoPayDetails: AutoPayDetails?,
    val isPaymentsEnabled: Boolean,
    val lastPayment: LastPayment?,
    private val allowCreditCard: Boolean,
    private val allowDebitCard: Boolean,
    private val allowECheck: Boolean,
    private val allowScheduledPayment: Boolean,
    private val allowAutoPaySetup: Boolean,
    val lastUsedAccount: LastUsedAccount?,
    val denyOneTimePayTypes: Set<CardBrand>,
    val denyAutoPayTypes: Set<CardBrand>,
    val paymentDueSummary: PaymentDueInfo?,
    val availablePromosOrDiscounts: List<PromoDiscount>,
    private val allowPayment: Boolean,
    val faqUrl: String? = null,
) : Parcelable {

    val isAllowAutoPaySetup: Boolean
        get() = allowAutoPaySetup
    val isAllowCreditCard: Boolean
        get() = allowCreditCard
    val isAllowDebitCard: Boolean
        get() = allowDebitCard
    val isAllowECheck: Boolean
        get() = allowECheck
    val isAllowPayment: Boolean
        get() = allowPayment
    val isAllowScheduledPayment: Boolean
        get() = allowScheduledPayment

    /**
     * Auto-pay enrollment picks the deny list: isEnrolledInAutoPay true gives denyAutoPayTypes,
     * while false or a null autoPayDetails gives denyOneTimePayTypes. Because autoPayDetails is a
     * var, the result can change after construction.
     */
    val activeDenyPayTypes: Set<CardBrand>
        get() {
            return if(autoPayDetails?.isEnrolledInAutoPay == true) {
                denyAutoPayTypes
            } else
                denyOneTimePayTypes
        }

    /**
     * Only a new auto-pay enrollment exposes a promo: with promo amounts [5.0, 10.0] it returns
     * 5.0, while an empty list, a null autoPayDetails or an existing enrollment returns null.
     */
    val firstPromoValue: Double?
            get() {
                return if (autoPayDetails?.isNewAutoPayEnrollment == true) {
                    availablePromosOrDiscounts.firstOrNull()?.amount
                } else null
            }

    /**
     * Named CREATOR so the Parcelable machinery finds it; each read below mirrors one write in
     * writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment {
            val productNumber = parcel.readString()
            // Any non-zero int reads as true, matching the 1 or 0 written for booleans.
            val isPaymentStateUnknown = parcel.readInt() != 0
            // The size prefix sets the list capacity up front; a size of 0 gives an empty list and
            // no element reads.
            val paymentDueInfoListSize = parcel.readInt()
            val paymentDueInfoList = ArrayList<PaymentDueInfo>(paymentDueInfoListSize)
            repeat(paymentDueInfoListSize) {
                paymentDueInfoList.add(PaymentDueInfo.CREATOR.createFromParcel(parcel))
            }
            // A presence int precedes each nullable object: 0 means null and nothing more was
            // written for it, while non-zero means the object's own fields follow.
            val paymentInTransit = if (parcel.readInt() != 0) {
                PaymentAmountInfo.CREATOR.createFromParcel(parcel)
            } else null
            val scheduledPayment = if (parcel.readInt() != 0) {
                ScheduledPayment.CREATOR.createFromParcel(parcel)
            } else null
            val autoPayDetails = if (parcel.readInt() != 0) {
                AutoPayDetails.CREATOR.createFromParcel(parcel)
            } else null
            val isPaymentsEnabled = parcel.readInt() != 0
            val lastPayment = if (parcel.readInt() != 0) {
                LastPayment.CREATOR.createFromParcel(parcel)
            } else null

            // Allowed payment options
            val allowCreditCard = parcel.readInt() != 0
            val allowDebitCard = parcel.readInt() != 0
            val allowECheck = parcel.readInt() != 0
            val allowScheduledPayment = parcel.readInt() != 0
            val allowAutoPaySetup = parcel.readInt() != 0

            // Last used account
            val lastUsedAccount = if (parcel.readInt() != 0) {
                LastUsedAccount.CREATOR.createFromParcel(parcel)
            } else null

            // Payment restrictions
            val denyOneTimePayTypes = mutableSetOf<CardBrand>()
            // Deny sets are stored as enum names; a null string fails the !! check, and a name
            // with no matching CardBrand makes valueOf throw IllegalArgumentException, which
            // aborts the whole read.
            val oneTimePayTypesSize = parcel.readInt()
            repeat(oneTimePayTypesSize) {
                denyOneTimePayTypes.add(CardBrand.valueOf(parcel.readString()!!))
            }
            val denyAutoPayTypes = mutableSetOf<CardBrand>()
            val autoPayTypesSize = parcel.readInt()
            repeat(autoPayTypesSize) {
                denyAutoPayTypes.add(CardBrand.valueOf(parcel.readString()!!))
            }

            // Additional info
            val paymentDueSummary = if (parcel.readInt() != 0) {
                PaymentDueInfo.CREATOR.createFromParcel(parcel)
            } else null
            val availablePromosOrDiscountsSize = parcel.readInt()
            val availablePromosOrDiscounts = ArrayList<PromoDiscount>(availablePromosOrDiscountsSize)
            repeat(availablePromosOrDiscountsSize) {
                availablePromosOrDiscounts.add(PromoDiscount.CREATOR.createFromParcel(parcel))
            }
            // allowPayment was written after the promo list, so this read must follow it.
            val allowPayment = parcel.readInt() != 0
            val faqUrl = parcel.readString()

            // A null productNumber fails here with a NullPointerException; faqUrl is the only
            // field that may come back null as a plain string.
            return Payment(
                productNumber!!,
                isPaymentStateUnknown,
                paymentDueInfoList,
                paymentInTransit,
                scheduledPayment,
                autoPayDetails,
                isPaymentsEnabled,
                lastPayment,
                allowCreditCard,
                allowDebitCard,
                allowECheck,
                allowScheduledPayment,
                allowAutoPaySetup,
                lastUsedAccount,
                denyOneTimePayTypes,
                denyAutoPayTypes,
                paymentDueSummary,
                availablePromosOrDiscounts,
                allowPayment,
                faqUrl
            )
        }

        /**
         * Supplies the typed array the Parcelable contract requires; every slot starts null.
         */
        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productNumber)
        dest.writeInt(if (isPaymentStateUnknown) 1 else 0)
        // The element count goes first so the reader knows how many PaymentDueInfo entries to
        // rebuild.
        dest.writeInt((paymentDueInfoList.size))
        for (paymentDueInfo in paymentDueInfoList) {
            paymentDueInfo.writeToParcel(dest, flags)
        }
        // Writes the 0 or 1 presence marker that createFromParcel checks before reading a
        // PaymentAmountInfo.
        if (paymentInTransit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentInTransit.writeToParcel(dest, flags)
        }
        if (scheduledPayment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            scheduledPayment.writeToParcel(dest, flags)
        }
        // Local copy, since the property is mutable
        val autoPayDetails = this.autoPayDetails
        if (autoPayDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            autoPayDetails.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isPaymentsEnabled) 1 else 0)
        if (lastPayment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastPayment.writeToParcel(dest, flags)
        }

        // Allowed payment options
        dest.writeInt(if (isAllowCreditCard) 1 else 0)
        dest.writeInt(if (isAllowDebitCard) 1 else 0)
        dest.writeInt(if (isAllowECheck) 1 else 0)
        dest.writeInt(if (isAllowScheduledPayment) 1 else 0)
        dest.writeInt(if (isAllowAutoPaySetup) 1 else 0)

        // Last used account
        if (lastUsedAccount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastUsedAccount.writeToParcel(dest, flags)
        }

        // Payment restrictions
        dest.writeInt(denyOneTimePayTypes.size)
        for (type in denyOneTimePayTypes) {
            dest.writeString(type.name)
        }
        dest.writeInt(denyAutoPayTypes.size)
        for (type in denyAutoPayTypes) {
            dest.writeString(type.name)
        }

        // Additional info
        if (paymentDueSummary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            paymentDueSummary.writeToParcel(dest, flags)
        }
        dest.writeInt(availablePromosOrDiscounts.size)
        for (promoDiscount in availablePromosOrDiscounts) {
            promoDiscount.writeToParcel(dest, flags)
        }

        // Written after the promo list and before faqUrl; createFromParcel reads these two last,
        // in the same order.
        dest.writeInt(if (isAllowPayment) 1 else 0)
        // writeString accepts null, which is how a missing faqUrl comes back as null.
        dest.writeString(faqUrl)
    }
}
