/*
 * Realm object holding autopay state as plain fields. Every string starts null and both flags
 * false, so a new object reads as not enrolled and not a new enrollment.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/** Stored form of AutoPayDetails; enums by name, dates as JSON strings. */
public class RealmV2AutoPayDetails : RealmObject {
    public var accountLastFour: String? = null
    public var cardType: String? = null
    public var cardExpirationDate: String? = null
    public var isEnrolledInAutoPay: Boolean = false
    public var accountType: String? = null
    public var isNewAutoPayEnrollment: Boolean = false
    public var autoEnrollTermsDisplayDate: String? = null
    public var autoEnrollTermsAcceptanceDate: String? = null
}
