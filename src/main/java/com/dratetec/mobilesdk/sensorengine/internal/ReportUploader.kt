/*
 * Sends a gzip-encoded msgpack report through ReportsApi and fills the request headers from device
 * state: wifi or cell network, a user agent, and the default locale.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Build

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteRequestBody

import dagger.Lazy

import java.util.Locale

internal class ReportUploader(
    private val uploaderApi: Lazy<ReportsApi>,
    private val versionInfo: TokenSource,
    private val wifiInfo: Toggleable
) {

    /**
     * Suspends until the call completes; the JsonObject response is discarded and failures
     * propagate to the caller.
     */
    suspend fun uploadPayload(payload: ByteArray, deviceId: String) {
        // The Retrofit API is obtained only when the first upload happens.
        val api = uploaderApi.get()
        api.uploadReport(
            bytes = ByteRequestBody(payload),
            contentType = "application/x-msgpack",
            contentEncoding = "gzip",
            networkType = if (wifiInfo.isEnabled()) "wifi" else "cell",
            deviceId = deviceId,
            userAgent = String.format(
                "kit_version=%s app_version=%s device_type=%s device_model=%s os_version=%s",
                "5.9.0",
                versionInfo.getName(),
                "ANDROID",
                Build.MODEL.replace(" ", ""),
                Build.VERSION.RELEASE
            ),
            acceptLanguage = Locale.getDefault().run { language + "-" + country },
            version = 2
        )
    }
}
