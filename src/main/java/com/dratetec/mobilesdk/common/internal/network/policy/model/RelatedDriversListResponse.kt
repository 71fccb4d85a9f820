/*
 * Serializable model pairing a policy id with its related drivers, read from the keys "drivers"
 * and "policy_id".
 */
package com.dratetec.mobilesdk.common.internal.network.policy.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when either key is missing.
 */
@Serializable
internal data class RelatedDriversListResponse(
    @SerialName("drivers") val relatedDrivers: List<RelatedDriverApiModel>,
    @SerialName("policy_id") val policyId: String,
)
