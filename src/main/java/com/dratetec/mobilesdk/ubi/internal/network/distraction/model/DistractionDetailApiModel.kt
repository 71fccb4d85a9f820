/*
 * Decodes a distraction breakdown in which each category value arrives as a string under an
 * upper-case key, and registration_time arrives as a number.
 */
package com.dratetec.mobilesdk.ubi.internal.network.distraction.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each missing key decodes to null; the NON_DISTRACTED value fills focusedTime.
 */
@Serializable
internal data class DistractionDetailApiModel(
    @SerialName("NON_CALL_PHONE_USAGE")
    val nonCallPhoneUsage: String? = null,
    @SerialName("NON_DISTRACTED")
    val focusedTime: String? = null,
    @SerialName("PHONE_CALL_HANDS_FREE")
    val phoneCallHandsFree: String? = null,
    @SerialName("PHONE_CALL_IN_HAND")
    val phoneCallInHand: String? = null,
    @SerialName("registration_time")
    val registrationTime: Double? = null
)
