/*
 * Realm-persisted record holding a nullable product category and promo group code, with a Double
 * amount defaulting to 0.0.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

public class RealmV2PromoOrDiscount : RealmObject {
    public var productCategory: String? = null

    public var promoGroupCode: String? = null

    public var amount: Double = 0.0
}
