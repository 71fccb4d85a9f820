package com.dratetec.mobilesdk.ubi.api.discount

import unnamed.uz2

/**
 * refresh suspends, so it must be called from a coroutine.
 */
interface DiscountManager {
    val currentDiscount: uz2
    val discounts: uz2
    val baseDiscountRate: uz2

    suspend fun refresh()
}
