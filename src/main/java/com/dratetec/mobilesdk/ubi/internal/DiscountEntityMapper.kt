package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import com.dratetec.mobilesdk.ubi.internal.database.model.DiscountEntity
import org.json.JSONObject
import unnamed.toMap

/**
 * Converts a [DiscountEntity] retrieved from the local database
 * into the public [Discount] domain model.
 *
 * ## Mapping Responsibilities
 *
 * - Copies core discount fields directly from the entity
 * - Parses the serialized [DiscountEntity.customData] JSON string
 *   into a map
 *
 * @receiver DiscountEntity stored in the local database
 * @return Discount instance representing the public domain model
 */
internal fun DiscountEntity.toDiscount(): Discount {

    // customData must be JSON object text; "{}" gives an empty map, and malformed text makes
    // JSONObject throw.
    val customMap = JSONObject(this.getCustomData()).toMap()
    return Discount(
        effectiveDate = this.getEffectiveDate(),
        discountRate = this.getDiscountRate(),
        discountAmount = this.getDiscountAmount(),
        endDate = this.getEndDate(),
        customData = customMap
    )
}
