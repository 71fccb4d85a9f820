package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.DiscountEntity
import com.dratetec.mobilesdk.ubi.internal.network.discount.model.DiscountApiModel
import java.math.BigDecimal
import org.json.JSONObject
import unnamed.parseIsoDate

/**
 * Converts a [DiscountApiModel] from the server into a [DiscountEntity] for storage.
 *
 * ## Conversion Notes
 * - Dates are parsed from strings into [java.time.LocalDate].
 * - Amount and rate are converted into [java.math.BigDecimal].
 * - Custom data is serialized from a Map into a JSON string, or "{}" when absent.
 */
internal fun DiscountApiModel.toDiscountEntity(): DiscountEntity {

    // effectiveDate is required; endDate, amount and rate stay null when the server omits them.
    val effectiveDate = effectiveDateAlias.parseIsoDate()
    val endDate = endDateAlias?.parseIsoDate()

    val discountAmount = discountAmountAlias?.let {
        // Building from the number's text keeps its printed digits; for example, a floating 0.1
        // becomes exactly 0.1 rather than its binary expansion.
        BigDecimal(it.toString())
    }
    val discountRate = discountRateAlias?.let {
        BigDecimal(it.toString())
    }

    val customData = customDataAlias?.let {
        // A missing map is stored as "{}", so toDiscount can always parse it.
        JSONObject(it).toString()
    } ?: "{}"

    return DiscountEntity(
        effectiveDate = effectiveDate,
        endDate = endDate,
        discountAmount = discountAmount,
        discountRate = discountRate,
        customData = customData
    )
}
