/*
 * Wraps another DistractionBreakdownManager and exposes the same interface. Both of its methods
 * run the delegate call inside logSuspend, passing apiLogger, the method's own name and the
 * range's toString text as arguments. Each method returns whatever logSuspend returns for the
 * block that calls the delegate.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import java.time.ZonedDateTime

internal class LoggingDistractionBreakdownManager(
    private val delegate: DistractionBreakdownManager,
    private val apiLogger: ApiLogger,
) : DistractionBreakdownManager {

    override suspend fun getDistractionBreakdown(range: Range<ZonedDateTime>): DistractionBreakdown =
        logSuspend(
            logger = apiLogger,
            name = "getDistractionBreakdown",
            args = mapOf("range" to range.toString()),
        ) {
            delegate.getDistractionBreakdown(range)
        }

    /**
     * This uses the same wrapping as the single-driver call, and only the name string and the
     * delegated method differ.
     */
    override suspend fun getRelatedDriversDistractionBreakdown(range: Range<ZonedDateTime>): List<DistractionBreakdown> =
        logSuspend(
            logger = apiLogger,
            name = "getRelatedDriversDistractionBreakdown",
            args = mapOf("range" to range.toString()),
        ) {
            delegate.getRelatedDriversDistractionBreakdown(range)
        }
}
