package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.internal.network.policy.model.PhoneNumberUpdateApiModel
import com.dratetec.mobilesdk.common.internal.network.policy.model.RelatedDriversListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DriverPolicyApi {

    /**
     * The relation_field query is fixed in the path. Retrofit leaves out any optional parameter
     * passed as null, so nulls drop that filter from the request.
     */
    @GET("ubi3/v1/drivers/{driver_id}/related-drivers?relation_field=policy_id")
    suspend fun getRelatedDrivers(
        @Path("driver_id") driverId: String,
        @Query("include_distraction_breakdown") includeDistractionBreakDown: Boolean?,
        @Query("distraction_breakdown_start") distractionBreakdownStart: String?,
        @Query("distraction_breakdown_end") distractionBreakdownEnd: String?,
    ): RelatedDriversListResponse

    /**
     * Returns the raw Response, so a non-2xx status does not throw here and callers must check it
     * themselves.
     */
    @PATCH("ubi3/v1/drivers/{driver_id}/policies/{policy_id}/enrollment/{shared_driver_id}")
    suspend fun updateEnrollmentPhone(
        @Path("driver_id") driverId: String,
        @Path("policy_id") policyId: String,
        @Path("shared_driver_id") sharedDriverId: String,
        @Body updateModel: PhoneNumberUpdateApiModel,
    ): Response<Unit>
}
