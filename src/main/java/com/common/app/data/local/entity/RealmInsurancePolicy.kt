package com.common.app.data.local.entity

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Source form of the stored insurance policy (the Realm compiler plugin adds the managed
 * accessors). A policy may point at an alternate policy and holds its abilities.
 */
public open class RealmInsurancePolicy : RealmObject {
    @PrimaryKey
    public var policyNumber: String? = null

    public var policyType: String? = null

    public var subType: String? = null

    public var sourceSystem: String? = null

    public var abilities: RealmInsurancePolicyAbilities? = null

    public var effectiveDate: String? = null

    public var expirationDate: String? = null

    public var alternatePolicy: RealmInsurancePolicy? = null
}
