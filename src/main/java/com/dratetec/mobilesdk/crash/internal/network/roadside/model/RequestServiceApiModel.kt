/*
 * Serializable request body pairing a request time string with string extras, which default to an
 * empty map when absent.
 */
package com.dratetec.mobilesdk.crash.internal.network.roadside.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestServiceApiModel(
    @SerialName("extras") val extras: Map<String, String> = emptyMap(),
    @SerialName("request_time") val requestTime: String
)
