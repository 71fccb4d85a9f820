/*
 * Realm-stored payment in transit: an amount defaulting to 0.0 and optional date text.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

public class RealmV2PaymentInTransit : RealmObject {

    public var amount: Double = 0.0

    public var date: String? = null
}
