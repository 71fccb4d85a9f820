/*
 * Version strings encoded with kotlinx.serialization under the short keys "app", "core" and "os",
 * plus free-form name-to-version pairs under "custom_versions".
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VersionInfo(
    @SerialName("app")
    val appVersion: String,
    @SerialName("core")
    val coreVersion: String,
    @SerialName("os")
    val osVersion: String,
    @SerialName("custom_versions")
    val customVersions: Map<String, String>,
)
