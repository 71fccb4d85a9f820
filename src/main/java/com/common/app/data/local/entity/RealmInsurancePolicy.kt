/*
 * Declares the stored insurance policy record: nullable text fields, a linked abilities object,
 * and an optional link to another policy, keyed by policyNumber.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/** A stored insurance policy, keyed by its number. */
open class RealmInsurancePolicy : RealmObject {
    @PrimaryKey
    var policyNumber: String? = null
    var policyType: String? = null
    var subType: String? = null
    var sourceSystem: String? = null
    var abilities: RealmInsurancePolicyAbilities? = null
    var effectiveDate: String? = null
    var expirationDate: String? = null
    var alternatePolicy: RealmInsurancePolicy? = null
}
