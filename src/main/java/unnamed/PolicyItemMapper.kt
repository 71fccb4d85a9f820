/*
 * Converts policies between PolicyItem and the stored Realm entities in both directions, copying
 * field by field. The policy type crosses as its enum constant's name and comes back by matching
 * that name. Abilities are copied flag by flag into a separate entity. An alternate policy is
 * converted by the same function, called recursively. A field added to PolicyItem or
 * PolicyAbilities must be mapped in both directions, or a round trip through storage resets it to
 * its default. On reading, a missing policy number becomes an empty string.
 */
package unnamed

import com.common.app.data.local.entity.RealmInsurancePolicy
import com.common.app.data.local.entity.RealmInsurancePolicyAbilities
import javax.inject.Inject

/** Maps a policy to the form it is stored in. */
class PolicyItemMapper @Inject constructor() {

    /** The stored form of [policy]: its type by enum name, its alternate policy mapped the same way. */
    fun toRealmPolicy(policy: PolicyItem): RealmInsurancePolicy = RealmInsurancePolicy().apply {
        policyNumber = policy.policyNumber
        // The constant's name is stored, so a stored name that no longer matches any PolicyType
        // constant comes back as a null type when read.
        policyType = policy.policyType?.name
        subType = policy.subType
        sourceSystem = policy.sourceSystem
        // Null abilities stay null; no empty abilities entity is created.
        abilities = policy.abilities?.let { toRealmAbilities(it) }
        effectiveDate = policy.effectiveDate
        expirationDate = policy.expirationDate
        // Each level of the alternate chain becomes its own new entity, down to the first policy
        // without an alternate.
        alternatePolicy = policy.alternatePolicy?.let { toRealmPolicy(it) }
    }

    /**
     * Copies all 21 flags into a freshly created entity on every call; no existing entity is
     * reused.
     */
    private fun toRealmAbilities(abilities: PolicyAbilities) = RealmInsurancePolicyAbilities().apply {
        canDoPayment = abilities.canDoPayment
        canDoProofOfInsurance = abilities.canDoProofOfInsurance
        canViewPaperlessOptions = abilities.canViewPaperlessOptions
        canViewPolicyWeb = abilities.canViewPolicyWeb
        canStartAClaim = abilities.canStartAClaim
        canCallToFileAClaim = abilities.canCallToFileAClaim
        canGetClaimStatus = abilities.canGetClaimStatus
        canViewBillingSummaryLegacy = abilities.canViewBillingSummaryLegacy
        canViewBillingSummaryAws = abilities.canViewBillingSummaryAws
        canDoInsuranceQuestionnaire = abilities.canDoInsuranceQuestionnaire
        canAddOrReplaceVehicles = abilities.canAddOrReplaceVehicles
        canRemoveVehicles = abilities.canRemoveVehicles
        canChangeCoverages = abilities.canChangeCoverages
        canChangeLoanLeaseCompany = abilities.canChangeLoanLeaseCompany
        canAddOrRemoveDriver = abilities.canAddOrRemoveDriver
        canViewPolicyDocuments = abilities.canViewPolicyDocuments
        canChangeMortgageCompany = abilities.canChangeMortgageCompany
        canChangeAddress = abilities.canChangeAddress
        canManageAutoPay = abilities.canManageAutoPay
        canViewNativePolicyDetails = abilities.canViewNativePolicyDetails
        canDoInsuranceQuestionnaireAws = abilities.canDoInsuranceQuestionnaireAws
    }

    /** The policy stored as [policy]; its type back from the enum name. */
    fun toPolicyItem(policy: RealmInsurancePolicy): PolicyItem = PolicyItem(
        policyNumber = policy.policyNumber.orEmpty(),
        policyType = policy.policyType?.let { name -> PolicyType.entries.firstOrNull { it.name == name } },
        subType = policy.subType,
        sourceSystem = policy.sourceSystem,
        abilities = policy.abilities?.let { toAbilities(it) },
        effectiveDate = policy.effectiveDate,
        expirationDate = policy.expirationDate,
        alternatePolicy = policy.alternatePolicy?.let { toPolicyItem(it) },
    )

    /**
     * This mirrors toRealmAbilities flag for flag, and the named arguments keep each value in its
     * own field whatever the constructor's order.
     */
    private fun toAbilities(abilities: RealmInsurancePolicyAbilities) = PolicyAbilities(
        canDoPayment = abilities.canDoPayment,
        canDoProofOfInsurance = abilities.canDoProofOfInsurance,
        canViewPaperlessOptions = abilities.canViewPaperlessOptions,
        canViewPolicyWeb = abilities.canViewPolicyWeb,
        canStartAClaim = abilities.canStartAClaim,
        canCallToFileAClaim = abilities.canCallToFileAClaim,
        canGetClaimStatus = abilities.canGetClaimStatus,
        canViewBillingSummaryLegacy = abilities.canViewBillingSummaryLegacy,
        canViewBillingSummaryAws = abilities.canViewBillingSummaryAws,
        canDoInsuranceQuestionnaire = abilities.canDoInsuranceQuestionnaire,
        canAddOrReplaceVehicles = abilities.canAddOrReplaceVehicles,
        canRemoveVehicles = abilities.canRemoveVehicles,
        canChangeCoverages = abilities.canChangeCoverages,
        canChangeLoanLeaseCompany = abilities.canChangeLoanLeaseCompany,
        canAddOrRemoveDriver = abilities.canAddOrRemoveDriver,
        canViewPolicyDocuments = abilities.canViewPolicyDocuments,
        canChangeMortgageCompany = abilities.canChangeMortgageCompany,
        canChangeAddress = abilities.canChangeAddress,
        canManageAutoPay = abilities.canManageAutoPay,
        canViewNativePolicyDetails = abilities.canViewNativePolicyDetails,
        canDoInsuranceQuestionnaireAws = abilities.canDoInsuranceQuestionnaireAws,
    )
}
