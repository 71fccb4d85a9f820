/*
 * Exposes the current discount, the discount list and the base rate as flows, plus a suspending
 * refresh.
 */
package com.dratetec.mobilesdk.ubi.api.discount

import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import kotlinx.coroutines.flow.Flow

interface DiscountManager {
    val currentDiscount: Flow<Discount?>
    val discounts: Flow<List<Discount>>
    val baseDiscountRate: Flow<Float?>

    suspend fun refresh()
}
