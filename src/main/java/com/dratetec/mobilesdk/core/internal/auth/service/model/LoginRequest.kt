/*
 * Base for login bodies: subclasses supply appId and appVersion, while device fields come from
 * android.os.Build at construction.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import android.os.Build
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal abstract class LoginRequest {
    companion object

    @Required
    @SerialName("device_model")
    val deviceModel: String = Build.MODEL

    /**
     * Initializers run in declaration order, so this copies deviceModel and nickname copies this.
     */
    @Required
    @SerialName("device_name")
    val deviceName: String = deviceModel

    @Required
    @SerialName("device_type")
    val deviceType = "ANDROID"

    @Required
    @SerialName("nickname")
    val nickname: String = deviceName

    @Required
    @SerialName("os_version")
    val osVersion: String = Build.VERSION.RELEASE

    abstract val appId: String
    abstract val appVersion: String
}
