package com.dratetec.mobilesdk.crash.internal.network.crashassist

import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashConfirmationRequestV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashFeedbackRequestV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashPredictionsResponseV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.MessageResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The crash-assist backend's prediction endpoints (the configured crash-assist base URL). */
internal interface CrashAssistApi {
    @GET("v2/drivers/{driver_id}/predictions")
    suspend fun getPredictions(@Path("driver_id") driverId: String): CrashPredictionsResponseV2

    @POST("v2/predictions/{crash_id}/confirmation")
    suspend fun confirm(@Path("crash_id") crashId: String, @Body request: CrashConfirmationRequestV2): MessageResponse

    @POST("v2/predictions/{crash_id}/feedback")
    suspend fun feedback(@Path("crash_id") crashId: String, @Body request: CrashFeedbackRequestV2): MessageResponse
}
