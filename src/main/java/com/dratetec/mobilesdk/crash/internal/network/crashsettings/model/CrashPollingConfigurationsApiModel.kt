/*
 * Wraps the PollConfiguration JSON array, decoding each element as a
 * CrashPollingConfigurationApiModel.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashsettings.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * With no default, an absent PollConfiguration key fails decoding.
 */
@Serializable
internal data class CrashPollingConfigurationsApiModel(
    @SerialName("PollConfiguration")
    val crashPollingConfigurations: List<CrashPollingConfigurationApiModel>
)
