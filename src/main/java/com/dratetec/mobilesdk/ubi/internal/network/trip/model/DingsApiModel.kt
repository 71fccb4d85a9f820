/*
 * Models a JSON object of counts per category: a required total plus optional category entries,
 * each mapped from an uppercase JSON key to a property and typed as either a discrete or an
 * interval model.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only total lacks a default, so decoding fails when it is absent; any category key may be missing
 * and then decodes to null.
 */
@Serializable
internal data class DingsApiModel(
    val total: Int,
    @SerialName("ACCELERATION")
    val acceleration: DiscreteDingApiModel? = null,
    @SerialName("DANGEROUSMANEUVER")
    val dangerousManeuvers: DiscreteDingApiModel? = null,
    @SerialName("DISTRACTION")
    val distraction: IntervalDingApiModel? = null,
    @SerialName("BRAKE")
    val harshBrakes: DiscreteDingApiModel? = null,
    @SerialName("HRDT")
    val hrdt: IntervalDingApiModel? = null,
    @SerialName("NON_CALL_PHONE_USAGE")
    val nonCallPhoneUsage: IntervalDingApiModel? = null,
    @SerialName("PHONE_CALL_HANDS_FREE")
    val phoneCallHandsFree: IntervalDingApiModel? = null,
    @SerialName("PHONE_CALL_IN_HAND")
    val phoneCallInHand: IntervalDingApiModel? = null,
    @SerialName("SPEEDING")
    val speeding: IntervalDingApiModel? = null,
)
