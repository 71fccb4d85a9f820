/*
 * Serializable roadside request record mapping "service_type" to type and "prediction_id" to
 * crashId, with missing crashId or extras decoding as null or an empty map.
 */
package com.dratetec.mobilesdk.crash.internal.network.roadside.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RoadsideServiceRequestsApiModel(
    val id: String,
    @SerialName("service_type") val type: String,
    @SerialName("prediction_id") val crashId: String? = null,
    val extras: Map<String, String?> = emptyMap()
)
