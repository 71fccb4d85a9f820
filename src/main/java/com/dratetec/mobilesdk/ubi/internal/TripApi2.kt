/*
 * Declares the trip list request, with driver and time range in the URL path.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface TripApi2 {

    companion object {
        const val TRIPS_PATH: String = "mobile/v3/driver/{driver_id}/trips"
        const val TRIP_RANGE_PATH: String = "/start/{start_time}/end/{end_time}"
    }

    /**
     * For example driver "d1" with 100 and 200 gives mobile/v3/driver/d1/trips/start/100/end/200;
     * a null limit or operatorMode is left out of the query.
     */
    @GET("$TRIPS_PATH$TRIP_RANGE_PATH")
    suspend fun getTripList(
        @Path("driver_id") driverId: String,
        @Path("start_time") startAt: Long,
        @Path("end_time") endAt: Long,
        @Query("limit") limit: Int? = null,
        @Query("operator_mode") operatorMode: String? = null,
    ): TripListResponse
}
