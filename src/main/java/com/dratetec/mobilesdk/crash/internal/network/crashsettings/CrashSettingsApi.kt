package com.dratetec.mobilesdk.crash.internal.network.crashsettings

import com.dratetec.mobilesdk.crash.internal.network.crashsettings.model.CrashSettingsApiModel
import retrofit2.http.GET
import retrofit2.http.Path

/** The crash-assist backend's crash detection settings of a driver (the configured crash-assist base URL). */
internal interface CrashSettingsApi {
    @GET("v2/drivers/{driver_id}/settings")
    suspend fun getSettings(@Path("driver_id") driverId: String): CrashSettingsApiModel
}
