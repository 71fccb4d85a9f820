/*
 * Serializable service entry whose service type is read from the JSON key "id", alongside its
 * status text.
 */
package com.dratetec.mobilesdk.crash.internal.network.roadside.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RoadsideServiceApiModel(
    @SerialName("id") val serviceType: String,
    val status: String
)
