/*
 * Declares a Realm model object that holds twenty-one separate Boolean flags, one for each action
 * on a stored insurance policy. Each flag is read and written on its own, and no logic links one
 * flag to another.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.types.RealmObject

/** What the signed-in member may do with a stored insurance policy. */
open class RealmInsurancePolicyAbilities : RealmObject {
    /**
     * Every flag starts at false, so a new instance permits nothing until its values are assigned
     * one by one.
     */
    var canDoPayment: Boolean = false
    var canDoProofOfInsurance: Boolean = false
    var canViewPaperlessOptions: Boolean = false
    var canViewPolicyWeb: Boolean = false
    var canStartAClaim: Boolean = false
    var canCallToFileAClaim: Boolean = false
    var canGetClaimStatus: Boolean = false
    var canViewBillingSummaryLegacy: Boolean = false
    var canViewBillingSummaryAws: Boolean = false
    var canDoInsuranceQuestionnaire: Boolean = false
    var canAddOrReplaceVehicles: Boolean = false
    var canRemoveVehicles: Boolean = false
    var canChangeCoverages: Boolean = false
    var canChangeLoanLeaseCompany: Boolean = false
    var canAddOrRemoveDriver: Boolean = false
    var canViewPolicyDocuments: Boolean = false
    var canChangeMortgageCompany: Boolean = false
    var canChangeAddress: Boolean = false
    var canManageAutoPay: Boolean = false
    var canViewNativePolicyDetails: Boolean = false
    var canDoInsuranceQuestionnaireAws: Boolean = false
}
