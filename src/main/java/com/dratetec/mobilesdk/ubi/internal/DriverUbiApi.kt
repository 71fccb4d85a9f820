/*
 * Declares the Retrofit endpoints for a driver's related drivers and distraction breakdown, both
 * as suspend calls that return parsed response models.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.distraction.model.DistractionDetailResponse
import com.dratetec.mobilesdk.ubi.internal.network.distraction.model.RelatedDriversListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DriverUbiApi {

    /**
     * When a nullable query argument is null, Retrofit leaves it out, so passing all three as null
     * sends only the fixed relation_field parameter.
     */
    @GET(RELATED_DRIVERS_PATH)
    suspend fun fetchRelatedDrivers(
        @Path("driver_id") driverId: String,
        @Query("include_distraction_breakdown") includeDistractionBreakDown: Boolean?,
        @Query("distraction_breakdown_start") distractionBreakdownStart: String?,
        @Query("distraction_breakdown_end") distractionBreakdownEnd: String?,
    ): RelatedDriversListResponse

    /**
     * The dates go out as plain strings, and nothing here checks their format or that fromDate
     * comes before toDate.
     */
    @GET(DISTRACTION_BREAKDOWN_PATH)
    suspend fun fetchDistractionBreakdown(
        @Path("driver_id") driverId: String,
        @Query("from_date") fromDate: String,
        @Query("to_date") toDate: String,
    ): DistractionDetailResponse

    companion object {
        const val RELATED_DRIVERS_PATH =
            "ubi3/v1/drivers/{driver_id}/related-drivers?relation_field=policy_id"

        const val DISTRACTION_BREAKDOWN_PATH =
            "mobile/v2/driver/{driver_id}/distraction-breakdown"
    }
}
