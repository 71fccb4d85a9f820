/*
 * Implements the distraction breakdown manager by handing both time-range queries, unchanged, to
 * an injected DistractionBreakdownSource.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.util.Range

import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown

import java.time.ZonedDateTime

import javax.inject.Inject

internal class DistractionBreakdownManagerImpl @Inject constructor(
    private val repository: DistractionBreakdownSource
) : DistractionBreakdownManager {

    /**
     * Returns the source's breakdown for the range as is, with no caching or filtering here.
     */
    override suspend fun getDistractionBreakdown(range: Range<ZonedDateTime>): DistractionBreakdown {
        return repository.getDistractionBreakdown(range)
    }

    /**
     * Uses the same delegation for related drivers, so the list's order and contents come from the
     * source.
     */
    override suspend fun getRelatedDriversDistractionBreakdown(range: Range<ZonedDateTime>): List<DistractionBreakdown> {
        return repository.getRelatedDriversDistractionBreakdown(range)
    }

}
