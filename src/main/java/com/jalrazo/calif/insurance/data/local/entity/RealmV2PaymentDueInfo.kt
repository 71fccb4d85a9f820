/*
 * Realm object for a due summary; amounts default to 0.0, strings to null, isPastDue to false.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/** Stored form of a PaymentDueInfo. */
public class RealmV2PaymentDueInfo : RealmObject {
    public var minimumDue: Double = 0.0
    public var balanceAmount: Double = 0.0
    public var dueDate: String? = null
    public var isPastDue: Boolean = false
    public var productNumber: String? = null
    public var sourceSystem: String? = null
}
