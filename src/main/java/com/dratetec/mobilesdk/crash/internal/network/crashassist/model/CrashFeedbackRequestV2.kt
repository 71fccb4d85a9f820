package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Crash task feedback request (v2).
 *
 * @param feedback Free-text feedback.
 * @param deviceId Device ID.
 * @param feedbackTime Feedback time.
 */
@Serializable
data class CrashFeedbackRequestV2(
    /**
     * Free-text feedback.
     */
    @SerialName("feedback")
    val feedback: String,

    /**
     * Device ID.
     */
    @SerialName("device_id")
    val deviceId: String,

    /**
     * Feedback time.
     */
    @SerialName("feedback_time")
    val feedbackTime: String
)
