package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import kotlinx.coroutines.CoroutineScope
import unnamed.shareInScope

/**
 * A wrapper around [DiscountManager] that adds logging and flow sharing.
 *
 * This class delegates calls to a provided [delegate] [DiscountManager] instance, logs the
 * API calls and shares the resulting flows in the given scope.
 *
 * @property delegate The underlying [DiscountManager] implementation to which calls are delegated.
 * @property apiLogger The logger used for API call logging.
 * @param scope The scope to use for sharing flows.
 */
internal class CachedDiscountManager(
    private val delegate: DiscountManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope
) : DiscountManager {

    /**
     * Shared flow of the base discount rate.
     * The logging and sharing are applied lazily.
     */
    private val baseDiscountRateState by lazy {
        // Built only on first access. Every later read returns the same shareInScope result, so
        // all callers share one logged upstream instead of each starting their own. Kotlin's
        // default lazy is synchronized, so concurrent first reads build it once.
        delegate.baseDiscountRate
            .logFlow(apiLogger, "baseDiscountRate")
            .shareInScope(scope)
    }

    /**
     * Shared flow of the current discount.
     * The logging and sharing are applied lazily.
     */
    private val currentDiscountState by lazy {
        // The mapper shapes only the logged text. It returns a String, so it cannot change the
        // Discount? values that collectors receive, and the metadata still reaches them.
        delegate.currentDiscount
            .logFlow(apiLogger, "currentDiscount", valueFormatter = CurrentDiscountMapper())
            .shareInScope(scope)
    }

    /**
     * Shared flow of the list of discounts.
     * The logging and sharing are applied lazily.
     */
    private val discountsState by lazy {
        // Metadata is stripped from every element before logging. An empty list is logged as "[]".
        delegate.discounts
            .logFlow(apiLogger, "discounts", valueFormatter = DiscountListMapper())
            .shareInScope(scope)
    }

    /**
     * Provides a flow of the base discount rate, with logging and sharing applied.
     * Delegates to the [baseDiscountRateState] property.
     */
    override val baseDiscountRate
        get() = baseDiscountRateState

    /**
     * Provides a flow of the current discount, with logging and sharing applied.
     * Delegates to the [currentDiscountState] property.
     */
    override val currentDiscount
        get() = currentDiscountState

    /**
     * Provides a flow of the list of discounts, with logging and sharing applied.
     * Delegates to the [discountsState] property.
     */
    override val discounts
        get() = discountsState

    /**
     * Refreshes the discount data.
     * Delegates the call to the underlying [delegate] and logs the suspend call.
     */
    override suspend fun refresh() {
        // No caching here: each call reaches the delegate's refresh. The shared flows above emit
        // only what the delegate emits after it.
        logSuspend(apiLogger, "refresh") {
            delegate.refresh()
        }
    }

    /**
     * Creates a copy of the [Discount] object with the `metadata` field set to an empty map.
     * This is used on discount objects before they are logged.
     *
     * @return A new [Discount] object with an empty metadata map.
     */
    private fun Discount.copyWithEmptyMap(): Discount {
        // The data class copy keeps every other field. The receiver stays unchanged, so the
        // instance handed to collectors keeps its metadata.
        return this.copy(customData = emptyMap())
    }

    /**
     * An inner class that implements the mapper function for the [currentDiscount] flow logging.
     * It strips the metadata of the [Discount] object (if present) before converting it to a string for logging.
     */
    private inner class CurrentDiscountMapper : (Discount?) -> String {
        /**
         * Converts a [Discount]? object to a string representation, removing its metadata first.
         *
         * @return The string representation of the stripped discount, or "null".
         */
        override fun invoke(discount: Discount?) = discount?.copyWithEmptyMap().toString()
    }

    /**
     * An inner class that implements the mapper function for the [discounts] flow logging.
     * It strips the metadata of each [Discount] object in the list before converting the entire list to a string for logging.
     */
    private inner class DiscountListMapper : (List<Discount>?) -> String {
        /**
         * Converts a list of [Discount] objects to a string representation, removing the metadata
         * of each discount.
         *
         * @return The string representation of the stripped list of discounts.
         */
        override fun invoke(discounts: List<Discount>?) = discounts?.map { it.copyWithEmptyMap() }.toString()
    }
}
