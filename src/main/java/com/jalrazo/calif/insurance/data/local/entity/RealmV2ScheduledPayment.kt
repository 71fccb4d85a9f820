/*
 * Realm-persisted amount, defaulting to 0.0, with a nullable paymentDate stored as a plain String.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

public class RealmV2ScheduledPayment : RealmObject {
    public var amount: Double = 0.0

    public var paymentDate: String? = null
}
