package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.ubi.api.distraction.model.DistractionBreakdown
import java.time.ZonedDateTime

internal interface DistractionBreakdownSource {
    /** Returns a DistractionBreakdown for the current driver within the given range */
    suspend fun getDistractionBreakdown(range: Range<ZonedDateTime>): DistractionBreakdown

    /** Returns a list of DistractionBreakdown objects for all related drivers for the given range */
    suspend fun getRelatedDriversDistractionBreakdown(range: Range<ZonedDateTime>): List<DistractionBreakdown>
}
