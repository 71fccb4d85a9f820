/*
 * Retrofit interface with one suspending POST that uploads a raw report body to a device-specific
 * reports path. Encoding, network type, user agent and language travel as headers, and version as
 * a query parameter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ReportsApi {

    /**
     * deviceId fills {device_id} in the path, and version is sent as ?version=, which
     * ReportUploader always sets to 2.
     */
    @POST("mobile/v2/device/{device_id}/reports")
    suspend fun uploadReport(
        @Body bytes: ByteRequestBody,
        @Header("Content-Type") contentType: String,
        @Header("Content-Encoding") contentEncoding: String,
        @Header("Network-Type") networkType: String,
        @Path("device_id") deviceId: String,
        @Header("User-Agent") userAgent: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("version") version: Int
    ): JsonObject
}
