package com.dratetec.mobilesdk.sensorengine.internal

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * The SDK server's model files (written from its caller, [ModelDownloadJob]: a model named by its
 * type, name and version; the path is this build's, the tree names none).
 */
internal interface ModelDownloadApi {
    @Streaming
    @GET("sensorflow/v1/models/{model_type}/{model_name}/{model_version}")
    suspend fun downloadModel(
        @Path("model_type") modelType: String,
        @Path("model_name") modelName: String,
        @Path("model_version") modelVersion: String,
    ): ResponseBody
}
