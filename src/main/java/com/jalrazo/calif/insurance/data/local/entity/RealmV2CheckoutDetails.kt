/*
 * Declares the stored checkout record: an Int primary key `id`, a required string tag, optional
 * string fields, a Double amount, and optional links to card, e-check and payment-result records.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public open class RealmV2CheckoutDetails : RealmObject {
  @PrimaryKey
  public var id: Int = 0

  public var flow2Tag: String = ""

  public var ctaTag: String? = null

  public var errorTag: String? = null

  public var paymentOptionsTag: String? = null

  public var paymentDate: String? = null

  public var paymentAmount: Double = 0.0

  public var paymentCard: RealmV2PaymentCard? = null

  public var eCheck: RealmV2ECheck? = null

  public var paymentOption: String? = null

  public var processPaymentResponse: RealmV2PaymentResult? = null
}
