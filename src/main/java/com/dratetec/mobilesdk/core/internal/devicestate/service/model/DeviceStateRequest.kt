/*
 * Holds the device and app details sent as the JSON body of a device state update, mapping each
 * property to a snake_case key.
 */
package com.dratetec.mobilesdk.core.internal.devicestate.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All eight properties are required non-null strings with no defaults, so every key is always
 * written to the encoded JSON.
 */
@Serializable
data class DeviceStateRequest(

    @SerialName("device_type")
    val deviceType: String,

    @SerialName("device_model")
    val deviceModel: String,

    @SerialName("device_name")
    val deviceName: String,

    @SerialName("nickname")
    val nickname: String,

    @SerialName("os_version")
    val osVersion: String,

    @SerialName("app_version")
    val appVersion: String,

    @SerialName("app_id")
    val appId: String,

    @SerialName("install_id")
    val installId: String
)
