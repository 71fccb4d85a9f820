/*
 * Declares the Retrofit endpoints for one driver's score and for the scores of related drivers,
 * and each call puts the driver ID into the {driver_id} placeholder of a relative path.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.score.model.DrivingScoreResponse
import com.dratetec.mobilesdk.ubi.internal.network.score.model.RelatedDrivingScoresResponse
import retrofit2.http.GET
import retrofit2.http.Path

internal interface DrivingScoreApi {
    @GET(SCORE_PATH)
    suspend fun fetchDrivingScore(@Path("driver_id") driverId: String): DrivingScoreResponse

    @GET(RELATED_DRIVERS_PATH)
    suspend fun fetchRelatedDrivingScores(@Path("driver_id") driverId: String): RelatedDrivingScoresResponse

    companion object {
        /**
         * The fixed query parameters are built into the path constants, so Retrofit sends them
         * with every call.
         */
        const val SCORE_PATH = "mobile/v3/driver/{driver_id}/score?system=configurable_dict"
        const val RELATED_DRIVERS_PATH = "ubi3/v1/drivers/{driver_id}/related-drivers?relation_field=policy_id"
    }
}
