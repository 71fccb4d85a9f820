/*
 * Caches the driver's discounts and base discount rate and exposes them as flows, refilled from
 * the remote discounts API by refresh. The discounts and rate flows read their stores, drop
 * repeated emissions and map entities to models, while currentDiscount is derived from discounts.
 * refresh gets the logged-in driver's id, then replaces both stores under the shared trip-read
 * lock.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.ubi.api.discount.model.Discount
import com.dratetec.mobilesdk.ubi.internal.database.model.BaseDiscountEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock
import unnamed.Clocks as ClockProvider
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject

internal class DiscountRepositoryImpl @Inject constructor(
  private val authenticationManager: AuthenticationManager,
  private val discountDao: DiscountStore,
  private val baseDiscountDao: DiscountItemStore,
  private val discountService: DriverDiscountsApi,
  private val clocks: ClockProvider,
) : DiscountRepository {

  override val discounts: Flow<List<Discount>> get() {
    return discountDao.getDao().distinctUntilChanged().map { entities -> entities.map { it.toDiscount() } }
  }

  override val baseDiscountRate: Flow<BigDecimal?> get() {
    return baseDiscountDao.get().distinctUntilChanged().map { it?.getBaseDiscount() }
  }

  override val currentDiscount: Flow<Discount?>
    get() =
      discounts
        .map { discounts ->
          discounts.firstOrNull { item ->
            val today = LocalDate.now(clocks.clock)
            val hasStartedOrIsStartingToday = item.effectiveDate <= today
            // A null end date means open-ended, and an end date equal to today still counts.
            val hasNotEnded = item.endDate == null || item.endDate >= today
            hasStartedOrIsStartingToday && hasNotEnded
          }
        }
        .distinctUntilChanged()

  override suspend fun refresh() {
    // Suspends until a driver is logged in, before the lock is taken.
    val driverId = authenticationManager.awaitLoggedIn().driverId
    // Under the ubi store's read lock, which the sign-out's clear takes (DatabaseModule), so a read
    // under way is stored before the clear.
    TripRepositoryImpl.tripReads.withLock {
    val remoteDiscounts = discountService.getDriverDiscounts(driverId)

    val baseDiscountRate: BigDecimal? =
      remoteDiscounts.driverDiscounts?.baseDiscountRate?.toBigDecimal()
    // A missing rate is still written, as an entity with a null rate.
    baseDiscountDao.clearAndInsert(BaseDiscountEntity(baseDiscount = baseDiscountRate))

    val discounts =
      remoteDiscounts.driverDiscounts?.discounts?.map { discount -> discount.toDiscountEntity() } ?: listOf()
    discountDao.replaceDiscounts(discounts)
    }
  }
}
