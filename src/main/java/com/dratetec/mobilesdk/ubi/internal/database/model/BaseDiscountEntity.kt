/*
 * Holds one base-discount row: an id that defaults to 0 and an optional discount, read through
 * getters; the companion names its table.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import java.math.BigDecimal

internal data class BaseDiscountEntity(
    private val id: Long = 0L,
    private val baseDiscount: BigDecimal? = null,
    ) {

    fun getId(): Long {
        return id
    }

    fun getBaseDiscount(): BigDecimal? {
        return baseDiscount
    }

    companion object {
        internal const val TABLE_NAME = "base_discount"
    }
}
