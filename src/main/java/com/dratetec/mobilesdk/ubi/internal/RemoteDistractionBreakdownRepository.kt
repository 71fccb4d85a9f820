/*
 * Fetches distraction breakdowns from DriverUbiApi over a date range, for the logged-in driver and
 * for that driver's related drivers. Each method switches to dispatchers.primaryItem and waits on
 * the AuthenticationManager for a logged-in state to get the driver ID. It then formats the range
 * bounds as dates and maps the API models through toDistractionBreakdown.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.withContext
import unnamed.ProductSource

internal class RemoteDistractionBreakdownRepository @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val service: DriverUbiApi,
    private val dispatchers: ProductSource,
) : DistractionBreakdownSource {

    override suspend fun getDistractionBreakdown(range: Range<ZonedDateTime>): DistractionBreakdown =
        withContext(dispatchers.primaryItem) {
            // The result of awaitLoggedIn is cast to LoggedIn, and any other state would throw
            // ClassCastException here.
            val loggedInState = authenticationManager.awaitLoggedIn() as AuthenticationState.LoggedIn
            val driverId = loggedInState.driverId

            // ISO_LOCAL_DATE keeps only each bound's calendar date in its own zone and drops the
            // time and offset, so a range inside one day sends the same start and end.
            val start = range.lower.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val end = range.upper.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val result = service
                .fetchDistractionBreakdown(driverId, start, end)
                .data
                .toDistractionBreakdown(driverId)
            result
        }

    override suspend fun getRelatedDriversDistractionBreakdown(range: Range<ZonedDateTime>): List<DistractionBreakdown> =
        withContext(dispatchers.primaryItem) {
            val loggedInState = authenticationManager.awaitLoggedIn() as AuthenticationState.LoggedIn
            val driverId = loggedInState.driverId

            val start = range.lower.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val end = range.upper.format(DateTimeFormatter.ISO_LOCAL_DATE)
            val result = service
                .fetchRelatedDrivers(driverId, includeDistractionBreakDown = true, start, end)
                .relatedDrivers
                .filter {
                    // Entries without a driver ID are dropped here, and that is what keeps
                    // requireNotNull below from throwing.
                    it.driverId != null
                }.map {
                    it.data.toDistractionBreakdown(requireNotNull(it.driverId))
                }
            result
        }
}
