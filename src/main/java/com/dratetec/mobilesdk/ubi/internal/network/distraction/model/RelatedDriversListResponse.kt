/*
 * Decodes drivers and policy_id. Neither has a default, so decoding fails if either key is
 * missing.
 */
package com.dratetec.mobilesdk.ubi.internal.network.distraction.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RelatedDriversListResponse(
    @SerialName("drivers")
    val relatedDrivers: List<RelatedDriverApiModel>,
    @SerialName("policy_id")
    val policyId: String
)
