/*
 * Suspending lookups of distraction breakdowns over a ZonedDateTime range, returning one breakdown
 * or a list for related drivers.
 */
package com.dratetec.mobilesdk.ubi.api.distraction

import android.util.Range
import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import java.time.ZonedDateTime

interface DistractionBreakdownManager {
    suspend fun getDistractionBreakdown(
        range: Range<ZonedDateTime>
    ): DistractionBreakdown

    suspend fun getRelatedDriversDistractionBreakdown(
        range: Range<ZonedDateTime>
    ): List<DistractionBreakdown>
}
