/*
 * Realm-stored record linking a product's payment, payment-method and policy objects with its
 * descriptive strings, keyed by an integer id.
 */
package com.jalrazo.calif.insurance.data.local.entity

import com.common.app.data.local.entity.RealmInsurancePolicy
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class RealmV3ProductDetails() : RealmObject {
    /**
     * Realm needs this id to be unique among stored objects, and every instance left at the
     * default 0 shares one key.
     */
    @PrimaryKey
    var id: Int = 0
    var paymentInfo: RealmV2Payment? = null
    var paymentMethods: RealmV2PaymentMethods? = null
    var policyInfo: RealmInsurancePolicy? = null
    var productNumber: String? = null
    var productLevel: String? = null
    var primaryMember: String? = null
    var productCategory: String? = null
}
