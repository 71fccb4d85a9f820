/*
 * Holds one latitude/longitude pair, mapping capitalized JSON keys to shorter property names.
 */
package com.dratetec.mobilesdk.crash.internal.network.crashassist.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class Location(
    @SerialName("Latitude")
    val lat: Double,
    @SerialName("Longitude")
    val lng: Double
)
