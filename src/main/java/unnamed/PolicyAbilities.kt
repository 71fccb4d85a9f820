/*
 * Holds twenty-one flags for a policy, all false by default, and derives grouped checks (viewing
 * the policy, viewing payments, claims) from them. It parcels the flags as a single boolean array.
 * writeToParcel and createFromParcel rely on one fixed order: flags() lists the fields in
 * constructor order, and the creator reads them back by index in that same order. Adding, removing
 * or reordering a field therefore means changing flags(), the creator's index list and the
 * constructor together, or values land in the wrong field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the member may do with a policy. The flags follow RealmInsurancePolicyAbilities, which
 * stores them.
 */
data class PolicyAbilities(
    val canDoPayment: Boolean = false,
    val canDoProofOfInsurance: Boolean = false,
    val canViewPaperlessOptions: Boolean = false,
    val canViewPolicyWeb: Boolean = false,
    val canStartAClaim: Boolean = false,
    val canCallToFileAClaim: Boolean = false,
    val canGetClaimStatus: Boolean = false,
    val canViewBillingSummaryLegacy: Boolean = false,
    val canViewBillingSummaryAws: Boolean = false,
    val canDoInsuranceQuestionnaire: Boolean = false,
    val canAddOrReplaceVehicles: Boolean = false,
    val canRemoveVehicles: Boolean = false,
    val canChangeCoverages: Boolean = false,
    val canChangeLoanLeaseCompany: Boolean = false,
    val canAddOrRemoveDriver: Boolean = false,
    val canViewPolicyDocuments: Boolean = false,
    val canChangeMortgageCompany: Boolean = false,
    val canChangeAddress: Boolean = false,
    val canManageAutoPay: Boolean = false,
    val canViewNativePolicyDetails: Boolean = false,
    val canDoInsuranceQuestionnaireAws: Boolean = false,
) : Parcelable {

    /** Policy cards (proof of insurance) can be shown. */
    fun isEnabled(): Boolean = canDoProofOfInsurance

    /**
     * This is the same test as isEnabled: the auto card is enabled whenever proof of insurance is
     * allowed.
     */
    fun isAutoCardEnabled(): Boolean = canDoProofOfInsurance

    /**
     * True when either the native or the web policy view is allowed.
     */
    val canViewPolicy: Boolean
        get() = canViewNativePolicyDetails || canViewPolicyWeb

    /**
     * Either billing summary, the newer or the legacy one, is enough.
     */
    val canViewPayments: Boolean
        get() = canViewBillingSummaryAws || canViewBillingSummaryLegacy

    /**
     * Any one of the three claim abilities makes this true.
     */
    val supportsClaims: Boolean
        get() = canStartAClaim || canCallToFileAClaim || canGetClaimStatus

    private fun flags(): BooleanArray = booleanArrayOf(
        canDoPayment, canDoProofOfInsurance, canViewPaperlessOptions, canViewPolicyWeb,
        canStartAClaim, canCallToFileAClaim, canGetClaimStatus, canViewBillingSummaryLegacy,
        canViewBillingSummaryAws, canDoInsuranceQuestionnaire, canAddOrReplaceVehicles,
        canRemoveVehicles, canChangeCoverages, canChangeLoanLeaseCompany, canAddOrRemoveDriver,
        canViewPolicyDocuments, canChangeMortgageCompany, canChangeAddress, canManageAutoPay,
        canViewNativePolicyDetails, canDoInsuranceQuestionnaireAws,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeBooleanArray writes the array's length before the values, which createBooleanArray
        // reads back.
        dest.writeBooleanArray(flags())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PolicyAbilities> {
        override fun createFromParcel(parcel: Parcel): PolicyAbilities {
            // The !! throws if the parcel holds no array; an array shorter than 21 entries makes
            // the index reads below throw.
            val f = parcel.createBooleanArray()!!
            return PolicyAbilities(
                f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10],
                f[11], f[12], f[13], f[14], f[15], f[16], f[17], f[18], f[19], f[20],
            )
        }

        override fun newArray(size: Int): Array<PolicyAbilities?> = arrayOfNulls(size)
    }
}
