/*
 * Each suspend method makes one HTTP call through Retrofit and returns the parsed body, throwing
 * on a failed call. Calls that concern a prediction take the crash id as a path segment; calls
 * that concern a driver take the driver id.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashassist

import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashConfirmationRequestV2
import com.dratetec.mobilesdk.crash.api.crashprediction.model.CrashUpdateType
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashFeedbackRequestV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashPrediction
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashPredictionsResponseV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.Location
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.MessageResponse
import com.dratetec.mobilesdk.crash.internal.network.impact.Impact
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The crash-assist backend's prediction, impact and crash simulation endpoints (the configured crash-assist base URL). */
internal interface CrashAssistApi {
    @GET("v2/drivers/{driver_id}/predictions")
    suspend fun getPredictions(@Path("driver_id") driverId: String): CrashPredictionsResponseV2

    /**
     * Used by CrashTriageManagerImpl.confirmCrash; the body carries the prediction's task token.
     */
    @POST("v2/predictions/{crash_id}/confirmation")
    suspend fun confirm(@Path("crash_id") crashId: String, @Body request: CrashConfirmationRequestV2): MessageResponse

    /**
     * Used by requestHelp, with HELP_NEEDED or NO_HELP_NEEDED as the feedback.
     */
    @POST("v2/predictions/{crash_id}/feedback")
    suspend fun feedback(@Path("crash_id") crashId: String, @Body request: CrashFeedbackRequestV2): MessageResponse

    @POST("v2/drivers/{driver_id}/impacts")
    suspend fun reportImpact(@Path("driver_id") driverId: String, @Body impact: Impact): MessageResponse

    /**
     * Creates a simulated prediction at the location; CrashSimulatorImpl returns its
     * crashNotificationId as the crash id.
     */
    @POST("v2/drivers/{driver_id}/simulations")
    suspend fun simulate(@Path("driver_id") driverId: String, @Body location: Location): CrashPrediction

    /**
     * The update type travels as a query parameter, so this POST sends no body.
     */
    @POST("v2/predictions/{crash_id}/simulation")
    suspend fun updateSimulation(@Path("crash_id") crashId: String, @Query("update_type") type: CrashUpdateType): MessageResponse
}
