/*
 * Holds one payment checkout event as a Realm object: product fields, an optional due date, an
 * optional linked insurance policy and a boolean flag.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public open class RealmV2PaymentCheckoutEvent : RealmObject {
    /**
     * Realm requires unique primary keys, so every stored event needs its own id instead of the
     * default 0.
     */
    @PrimaryKey
    public var id: Int = 0

    public var productNumber: String = ""

    /**
     * Defaults to "INSURANCE" when no category is set.
     */
    public var productCategory: String = "INSURANCE"

    public var productLevel: String? = null

    public var productType: String? = null

    public var paymentDueDate: String? = null

    public var policyItem: RealmInsurancePolicy? = null

    public var skipToPayBill: Boolean = false
}
