/*
 * Retrofit service that POSTs a body to mobile-upload/v1/upload with the filename as a query
 * parameter. The header only declares bzip2 encoding; it does not compress the body.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

internal interface UploadApi {
    @Headers("Content-Encoding: bzip2")
    @POST("mobile-upload/v1/upload")
    suspend fun upload(@Query("filename") filename: String, @Body body: RequestBody)
}
