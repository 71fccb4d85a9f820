package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.internal.network.profile.model.DriverProfileApiModel
import com.dratetec.mobilesdk.common.internal.network.profile.model.DriverProfileUpdateApiModel
import com.dratetec.mobilesdk.common.internal.network.profile.model.EnrollmentRecordApiModel
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DriverProfileApi {
    /**
     * With the default, include_enrollment=false is still sent as a query parameter.
     */
    @GET("ubi3/v1/drivers/{driver_id}")
    suspend fun getProfile(
        @Path("driver_id") driverId: String,
        @Query("include_enrollment") withEnrollment: Boolean = false,
    ): DriverProfileApiModel

    /**
     * Returning Response means non-2xx statuses come back as values instead of throwing. Callers
     * must check the status.
     */
    @PATCH("ubi3/v1/drivers/{driver_id}")
    suspend fun patchDriverProfile(
        @Path("driver_id") driverId: String,
        @Body body: DriverProfileUpdateApiModel,
    ): Response<Unit>

    @POST("ubi3/v1/drivers/{driver_id}/profile-picture")
    suspend fun uploadProfilePicture(
        @Path("driver_id") driverId: String,
        @Body body: RequestBody,
    ): Response<Unit>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL. The other endpoints are relative to it.
     */
    @GET("/ubi3/v1/drivers/{driver-id}/enrollment")
    suspend fun getEnrollment(
        @Path("driver-id") driverId: String,
    ): EnrollmentRecordApiModel
}
