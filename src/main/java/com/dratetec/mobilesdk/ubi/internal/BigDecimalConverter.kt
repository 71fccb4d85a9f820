/*
 * Converts between nullable strings and BigDecimal values, passing null straight through both
 * ways.
 */
package com.dratetec.mobilesdk.ubi.internal

import java.math.BigDecimal

internal class BigDecimalConverter {
    fun parseBigDecimal(input: String?): BigDecimal? {
        return input?.let { BigDecimal(it) }
    }

    fun formatBigDecimal(input: BigDecimal?): String? {
        return input?.toPlainString()
    }
}
