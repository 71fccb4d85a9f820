/*
 * Each call is a suspend Retrofit request for one driver; RoadsideServiceManagerImpl uses all
 * three.
 */
package com.dratetec.mobilesdk.crash.internal.network.roadside

import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RequestServiceApiModel
import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RoadsideServiceApiModel
import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RoadsideServiceRequestsApiModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The crash-assist backend's roadside endpoints: the services a driver may request and the requests made. */
internal interface RoadsideApi {
    /**
     * Retrofit omits a null query parameter, so a null crash id asks for the driver's services
     * with no prediction_id at all.
     */
    @GET("v2/drivers/{driver_id}/roadside/services")
    suspend fun getServices(
        @Path("driver_id") driverId: String,
        @Query("prediction_id") crashId: String?,
    ): List<RoadsideServiceApiModel>

    @GET("v2/drivers/{driver_id}/roadside/requests")
    suspend fun getRequests(@Path("driver_id") driverId: String): List<RoadsideServiceRequestsApiModel>

    /**
     * The service type's enum name, for example TOW, becomes a path segment; a null crash id again
     * drops prediction_id.
     */
    @POST("v2/drivers/{driver_id}/roadside/{service_type}")
    suspend fun requestService(
        @Path("driver_id") driverId: String,
        @Path("service_type") serviceType: String,
        @Query("prediction_id") crashId: String?,
        @Body request: RequestServiceApiModel,
    ): RoadsideServiceRequestsApiModel
}
