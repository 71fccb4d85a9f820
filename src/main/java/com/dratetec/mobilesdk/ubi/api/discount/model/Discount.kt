/*
 * One discount record: rate, amount and end date may be null, while effectiveDate and customData
 * are required.
 */
package com.dratetec.mobilesdk.ubi.api.discount.model

import java.math.BigDecimal
import java.time.LocalDate

data class Discount(
    val effectiveDate: LocalDate,
    val discountRate: BigDecimal?,
    val discountAmount: BigDecimal?,
    val endDate: LocalDate?,
    val customData: Map<String, Any>,
)
