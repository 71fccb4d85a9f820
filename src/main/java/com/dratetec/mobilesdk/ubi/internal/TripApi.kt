/*
 * Retrofit endpoints that fetch one trip's details and post a correction to it.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripDetailsCorrectionApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripDetailsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface TripApi {
    @GET(TRIP_PATH)
    @Headers("Content-Encoding: gzip")
    suspend fun getTrip(@Path("trip_id") tripId: String): TripDetailsResponse

    /**
     * Response<Unit> leaves the status check to the caller instead of throwing.
     */
    @POST(CORRECTIONS_PATH)
    suspend fun postCorrection(
        @Path("trip_id") tripId: String,
        @Body tripCorrection: TripDetailsCorrectionApiModel,
    ): Response<Unit>

    companion object {
        // The paths have no leading slash, so they resolve relative to the base URL's path.
        const val TRIP_PATH = "mobile/v3/trip/{trip_id}"
        const val CORRECTIONS_PATH = "mobile/v2/trip/{trip_id}/corrections"
    }
}
