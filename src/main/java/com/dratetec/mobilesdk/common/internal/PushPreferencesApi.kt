/*
 * Retrofit endpoints that read and replace a driver's push preferences as raw JSON objects. Both
 * use one path into which the driver id is substituted.
 */
package com.dratetec.mobilesdk.common.internal

import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushPreferencesApi {

    @GET(PATH)
    suspend fun getPushPreferences(@Path("driver_id") driverId: String): JsonObject

    /**
     * PUT sends the whole preferences object and returns the server's resulting object.
     */
    @PUT(PATH)
    suspend fun updatePushPreferences(@Path("driver_id") driverId: String, @Body json: JsonObject): JsonObject

    private companion object {
        private const val PATH = "pushit/v1/drivers/{driver_id}/push-preferences"
    }
}
