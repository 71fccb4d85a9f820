/*
 * Realm object for a payment outcome. Both error lists start as empty lists from realmListOf
 * rather than null, so readers can iterate them without a null check.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/** Stored form of a payment's outcome (CheckoutPaymentInfo); the status by enum name. */
public class RealmV2PaymentResult : RealmObject {
    public var status: String? = null
    public var confirmationNumber: String? = null
    public var makePaymentError: RealmList<RealmV2ProcessPaymentError> = realmListOf()
    public var isAutoPayEnrollmentSuccessful: Boolean = false
    /**
     * Nullable, unlike the due amounts, so a missing amount stays distinct from 0.0.
     */
    public var requestedAmount: Double? = null
    public var successAmount: Double? = null
    public var autoEnrollmentError: RealmList<RealmV2ProcessPaymentError> = realmListOf()
    public var emailAddress: String? = null
    public var isEmailSent: Boolean = false
    public var deletedPaymentMethod: Boolean = false
}
