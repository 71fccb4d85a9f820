/*
 * Realm object holding one payment error: product number, hard-error flag, message and field name.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

open class RealmV2ProcessPaymentError : RealmObject {
    var productNumber: String? = null
    var isHardError: Boolean = false
    var errorMessage: String? = null
    var fieldName: String? = null
}
