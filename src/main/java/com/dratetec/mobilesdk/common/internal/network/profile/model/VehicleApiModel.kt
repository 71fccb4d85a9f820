/*
 * Serializable vehicle whose make, model and year are read from capitalized JSON keys; all three
 * are required.
 */
package com.dratetec.mobilesdk.common.internal.network.profile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VehicleApiModel(
    @SerialName("Make") val make: String,
    @SerialName("Model") val model: String,
    @SerialName("Year") val year: Int,
)
