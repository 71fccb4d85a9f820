/*
 * Realm object for one stored card with plain fields. Strings start null, and isDebit, isVerified
 * and isPrimary start false until values are copied in.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/** Stored form of a payment card (CardInfo); the brand by enum name. */
public class RealmV2PaymentCard : RealmObject {
    public var cardId: String? = null
    public var lastFour: String? = null
    public var alias: String? = null
    public var holderName: String? = null
    public var expiry: String? = null
    public var address: String? = null
    public var isDebit: Boolean = false
    public var token: String? = null
    public var label: String? = null
    public var isVerified: Boolean = false
    public var isPrimary: Boolean = false
    public var brand: String? = null
}
