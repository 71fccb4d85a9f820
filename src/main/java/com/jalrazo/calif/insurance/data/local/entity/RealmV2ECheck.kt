package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/**
 * Realm model for one bank-account payment method with nine fields.
 */
open class RealmV2ECheck : RealmObject {
    var accountKey: String? = null
    var accountLastFour: String? = null
    var bankName: String? = null
    var routingNumber: String? = null
    var accountHolderName: String? = null
    var nickName: String? = null
    var accountNumber: String? = null
    /**
     * New objects report false for both flags until they are set.
     */
    var isNewPaymentMethod: Boolean = false
    var shouldSavePaymentMethod: Boolean = false
}
