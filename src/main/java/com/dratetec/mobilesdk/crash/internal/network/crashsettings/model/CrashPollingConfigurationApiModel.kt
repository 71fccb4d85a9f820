/*
 * Maps one polling configuration from JSON keys State, Maximum and Interval, all required since
 * none has a default.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashsettings.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal data class CrashPollingConfigurationApiModel(
    @SerialName("State")
    val state: String,
    @SerialName("Maximum")
    val max: Long,
    @SerialName("Interval")
    val interval: Long
)
