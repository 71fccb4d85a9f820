/*
 * A parcelable product record that bundles payment data, stored payment methods, policy data and
 * identifying strings, with helpers that summarize autopay and stored-payment status and report
 * which source systems still have balances due. writeToParcel and ProductDetailsCreator must keep
 * the same field order: the payment first, then a 0/1 presence flag before each optional object,
 * then the three strings and the category's enum name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ProductDetails(
    val paymentInfo: Payment,
    var paymentMethods: PaymentMethods?,
    val policyInfo: PolicyItem?,
    val productNumber: String,
    val productLevel: String?,
    val primaryMember: String?,
    var productCategory: ProductCategory.ProductType
) : Parcelable {

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<ProductDetails> = ProductDetailsCreator()
    }

    fun describePayment(): String {
        val isEnrolledInAutoPay = paymentInfo.autoPayDetails?.isEnrolledInAutoPay == true

        // The fallback list is only consulted when the primary one is null or empty
        val hasPaymentMethod = StoredPaymentLookup.primaryPayments(this).isNullOrEmpty() == false
                || StoredPaymentLookup.fallbackPayments(this).isNullOrEmpty() == false

        // Produces strings such as "autopay:no payment stored" or "no autopay:stored payment".
        return "${if (isEnrolledInAutoPay) "autopay" else "no autopay"}:${if (hasPaymentMethod) "stored payment" else "no payment stored"}"
    }

    fun getSourceSystemTag(): String? {
        val showAll = hasBalanceFrom("HUON")
        val showAll2 = hasBalanceFrom("GUIDEWIRE")
        // The source-system match ignores case, so positive-balance due items from both HUON and
        // GUIDEWIRE give "hu-gw", and only HUON gives "hu".
        return when {
            showAll && showAll2 -> "hu-gw"
            showAll -> "hu"
            showAll2 -> "gw"
            else -> null
        }
    }
    /**
     * The JvmName keeps this getter from clashing with getSourceSystemTag() on the JVM.
     */
    val sourceSystemTag: String?
        @JvmName("sourceSystemTagValue")
        get() = getSourceSystemTag()

    override fun describeContents(): Int {
        return 0
    }

    // True if any due item from the given source system still has a positive balance
    fun hasBalanceFrom(sourceSystem: String?): Boolean {
        return paymentInfo.paymentDueInfoList.any { it.balanceAmount > 0 && sourceSystem.equals(it.sourceSystem, ignoreCase = true) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        paymentInfo.writeToParcel(dest, flags)
        // The flag written first lets createFromParcel read a null object back as null.
        paymentMethods?.let {
            dest.writeInt(1)
            paymentMethods?.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        policyInfo?.let {
            dest.writeInt(1)
            policyInfo?.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        dest.writeString(productNumber)
        dest.writeString(productLevel)
        dest.writeString(primaryMember)
        // Only the enum name is stored, and valueOf reads it back, so renaming a constant breaks
        // parcels written before the rename.
        dest.writeString(productCategory.name)
    }

    class ProductDetailsCreator : Parcelable.Creator<ProductDetails> {
        override fun createFromParcel(parcel: Parcel): ProductDetails {

            val paymentInfo = Payment.CREATOR.createFromParcel(parcel)
            val paymentMethods = if (parcel.readInt() == 0) null
            else PaymentMethods.CREATOR.createFromParcel(parcel)


            val policyInfo = if (parcel.readInt() != 0) PolicyItem.CREATOR.createFromParcel(parcel)
            else null

            // The reads follow the write order: productNumber, productLevel, primaryMember, then
            // the category name.
            return ProductDetails(paymentInfo,paymentMethods, policyInfo, parcel.readString()!!, parcel.readString(), parcel.readString(), ProductCategory.ProductType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<ProductDetails?> {
            return arrayOfNulls(size)
        }
    }
}
