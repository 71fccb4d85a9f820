package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Both location filters default to null, so callers may pass either alone.
 */
data class PoiRequestDto(
    @SerializedName("meta") val meta: PoiRequestMetaDto,
    @SerializedName("types") val types: Map<String, PoiRequestConfigDto>,
    @SerializedName("withinRadius") val withinRadius: WithinRadiusDto? = null,
    @SerializedName("withinAddress") val withinAddress: WithinAddressDto? = null
)
