/*
 * Holds one discount row: an effective date, an optional end date, an amount, a rate and custom
 * text, read through getters; the companion names its table.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import java.math.BigDecimal
import java.time.LocalDate

internal data class DiscountEntity(
    private val effectiveDate: LocalDate,
    private val endDate: LocalDate?,
    private val discountAmount: BigDecimal?,
    private val discountRate: BigDecimal?,
    private val customData: String
) {

    fun getEffectiveDate(): LocalDate = effectiveDate

    fun getEndDate(): LocalDate? = endDate

    /**
     * Amount and rate are both nullable, and nothing here requires either one to be set.
     */
    fun getDiscountAmount(): BigDecimal? = discountAmount

    fun getDiscountRate(): BigDecimal? = discountRate

    fun getCustomData(): String = customData

    companion object {
        internal const val TABLE_NAME = "discounts"
    }
}
