package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Crash task confirmation request (v2).
 */
@Serializable
data class CrashConfirmationRequestV2(
    /**
     * Confirmation action.
     */
    @SerialName("action")
    val action: String,

    /**
     * Confirmation time.
     */
    @SerialName("confirmation_time")
    val confirmationTime: String,

    /**
     * Device ID.
     */
    @SerialName("device_id")
    val deviceId: String,

    /**
     * Optional free-text comment.
     */
    @SerialName("feedback")
    val feedback: String? = null,

    /**
     * Task token.
     */
    @SerialName("task_token")
    val taskToken: String
)
