/*
 * Describes a log entry's app, install, company, device, driver, call-site, platform and version
 * context as a kotlinx.serialization model whose serialized keys are the snake_case names given in
 * SerialName.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing; callSiteInfo is a free-form
 * string map, and versionInfo is serialized as a nested VersionInfo object.
 */
@Serializable
internal data class LogContext(
    @SerialName("app_id") val applicationId: String,
    @SerialName("install_id") val installId: String,
    @SerialName("company_id") val companyId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("driver_id") val driverId: String,
    @SerialName("device_model") val deviceModel: String,
    @SerialName("call_site") val callSiteInfo: Map<String, String>,
    @SerialName("platform") val platform: String,
    @SerialName("versions") val versionInfo: VersionInfo,
)
