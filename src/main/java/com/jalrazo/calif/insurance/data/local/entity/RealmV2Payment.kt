/*
 * Stores one product's payment state as a Realm object, with nested Realm objects for due,
 * in-transit, scheduled, automatic and last payments, plus flags and deny sets that limit payment
 * methods.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.realmSetOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmSet

open class RealmV2Payment : RealmObject {
    var productNumber: String? = null
    var isPaymentStateUnknown: Boolean = false
    var paymentDueInfoList: RealmList<RealmV2PaymentDueInfo> = realmListOf()
    var paymentInTransit: RealmV2PaymentInTransit? = null
    var scheduledPayment: RealmV2ScheduledPayment? = null
    var autoPayDetails: RealmV2AutoPayDetails? = null
    /**
     * Every allow flag starts true, so a new object permits all payment options until other values
     * are written.
     */
    var isPaymentsEnabled: Boolean = true
    var lastPayment: RealmV2LastPayment? = null
    var allowCreditCard: Boolean = true
    var allowDebitCard: Boolean = true
    var allowECheck: Boolean = true
    var allowScheduledPayment: Boolean = true
    var allowAutoPaySetup: Boolean = true
    var lastUsedAccount: RealmV2LastUsedAccount? = null
    /**
     * Starts empty, and a Realm set keeps each string once, so duplicates collapse.
     */
    var denyOneTimePayTypes: RealmSet<String> = realmSetOf()
    var denyAutoPayTypes: RealmSet<String> = realmSetOf()
    var paymentDueSummary: RealmV2PaymentDueInfo? = null
    var availablePromosOrDiscounts: RealmList<RealmV2PromoOrDiscount> = realmListOf()
    var allowPayment: Boolean = true
}
