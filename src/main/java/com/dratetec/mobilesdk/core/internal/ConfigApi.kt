package com.dratetec.mobilesdk.core.internal

import kotlinx.serialization.json.JsonObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Configuration API client interface for Retrofit.
 *
 * This interface defines the API endpoint for fetching SDK configuration from the cloud.
 */
interface ConfigApi {
    /**
     * Fetch SDK configuration for this device and app version.
     *
     * @param appVersion The app version (e.g., "1.0.0").
     * @param osVersion The OS version (e.g., "13", "14").
     * @param hardwareModel The hardware model string.
     * @return JsonObject containing the configuration response.
     */
    @GET("/config/v1/mobile")
    suspend fun fetchConfig(
        @Query("app_version") appVersion: String,
        @Query("os_version") osVersion: String,
        @Query("hardware_model") hardwareModel: String,
    ): JsonObject
}
