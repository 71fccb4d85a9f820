/*
 * A response envelope decoded with kotlinx.serialization, where each field defaults to null if its
 * JSON key is absent.
 */
package com.dratetec.mobilesdk.ubi.internal.network.distraction.model

import kotlinx.serialization.Serializable

@Serializable
internal data class DistractionDetailResponse(
    val data: DistractionDetailApiModel? = null,
    val message: String? = null,
    val status: String? = null
)
