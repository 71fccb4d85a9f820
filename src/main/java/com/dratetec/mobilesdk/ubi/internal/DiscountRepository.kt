package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for managing and providing access to discount data.
 */
internal interface DiscountRepository {
    /**
     * Provides a flow of the base discount rate.
     */
    val baseDiscountRate: Flow<BigDecimal?>

    /**
     * Provides a flow of the current discount.
     */
    val currentDiscount: Flow<Discount?>

    /**
     * Provides a flow of the list of discounts.
     */
    val discounts: Flow<List<Discount>>

    /**
     * Refreshes the discount data.
     */
    suspend fun refresh()
}
