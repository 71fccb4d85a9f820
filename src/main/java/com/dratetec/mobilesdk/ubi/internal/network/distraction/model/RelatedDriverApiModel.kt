/*
 * Maps one driver entry from JSON. The shared_driver_id key is required, while driver_id and
 * distraction_breakdown may be absent and then decode as null.
 */
package com.dratetec.mobilesdk.ubi.internal.network.distraction.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RelatedDriverApiModel(
    @SerialName("shared_driver_id")
    val id: String,
    @SerialName("driver_id")
    val driverId: String? = null,
    @SerialName("distraction_breakdown")
    val data: DistractionDetailApiModel? = null,
)
