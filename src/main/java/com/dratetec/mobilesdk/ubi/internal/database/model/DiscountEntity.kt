package com.dratetec.mobilesdk.ubi.internal.database.model

import java.math.BigDecimal
import java.time.LocalDate

/**
 * endDate, discountAmount and discountRate may each be null; nothing here requires an amount or a
 * rate to be set.
 */
internal data class DiscountEntity(
    val effectiveDate: LocalDate,
    val endDate: LocalDate?,
    val discountAmount: BigDecimal?,
    val discountRate: BigDecimal?,
    val customData: String
) {

    fun getEffectiveDate(): LocalDate = effectiveDate

    fun getEndDate(): LocalDate? = endDate

    fun getDiscountAmount(): BigDecimal? = discountAmount

    fun getDiscountRate(): BigDecimal? = discountRate

    fun getCustomData(): String = customData

    companion object {
        internal const val TABLE_NAME = "discounts"
    }
}
