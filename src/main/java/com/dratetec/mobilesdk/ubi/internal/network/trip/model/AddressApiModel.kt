/*
 * Serializable address of city, state and country, all three required when decoding.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AddressApiModel(
    val city: String,
    val state: String,
    val country: String
)
