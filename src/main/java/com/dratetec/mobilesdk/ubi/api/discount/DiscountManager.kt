package com.dratetec.mobilesdk.ubi.api.discount

import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import kotlinx.coroutines.flow.Flow as uz2

/**
 * refresh suspends, so it must be called from a coroutine.
 */
interface DiscountManager {
    val currentDiscount: uz2<Discount?>
    val discounts: uz2<List<Discount>>
    val baseDiscountRate: uz2<Float?>

    suspend fun refresh()
}
