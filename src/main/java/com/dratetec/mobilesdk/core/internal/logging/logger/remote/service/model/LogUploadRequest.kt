/*
 * Defines the JSON body of a log upload, using snake_case wire names.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LogUploadRequest(
    @SerialName("install_id") val installId: String,
    @SerialName("company_id") val companyId: String?,
    @SerialName("driver_id") val driverId: String?,
    @SerialName("device_id") val deviceId: String?,
    @SerialName("first_time") val firstTime: Long,
    @SerialName("last_time") val lastTime: Long,
    @SerialName("log_data") val logData: String
)
