/*
 * Holds the crash-settings response, binding the serialized key IsDriverCrashEligible to one
 * required Boolean.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashsettings.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal data class CrashSettingsApiModel(
    @SerialName("IsDriverCrashEligible") val isDriverCrashEligible: Boolean,
)
