package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Concrete implementation of the [DiscountManager] interface.
 * This class acts as a relay, delegating all data access and business logic
 * to the underlying [DiscountRepository].
 */

internal class DiscountManagerImpl @Inject constructor(
    private val repository: DiscountRepository
) : DiscountManager {

    /**
     * Each property read is forwarded to the repository on every access, so callers always get the
     * flow the repository currently exposes.
     */
    override val currentDiscount: Flow<Discount?>
        get() = repository.currentDiscount
    override val baseDiscountRate: Flow<Float?>
        get() = repository.baseDiscountRate.map { it?.toFloat() }
    override val discounts: Flow<List<Discount>>
        get() = repository.discounts

    /**
     * This only delegates; any exception from the repository reaches the caller.
     */
    override suspend fun refresh() {
        repository.refresh()
    }
}
