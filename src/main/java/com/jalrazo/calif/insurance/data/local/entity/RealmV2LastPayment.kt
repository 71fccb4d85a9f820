/*
 * Realm object for one payment; amount defaults to 0.0 and the date to null.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/** Stored form of LastPayment. */
public class RealmV2LastPayment : RealmObject {
    public var amount: Double = 0.0
    public var paymentDate: String? = null
}
