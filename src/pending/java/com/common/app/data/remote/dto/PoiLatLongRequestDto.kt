package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the types map as a JSON object whose keys are the map keys.
 */
data class PoiLatLongRequestDto(
    @SerializedName("meta") val meta: PoiRequestMetaDto,
    @SerializedName("types") val types: Map<String, PoiRequestConfigDto>,
    @SerializedName("withinRadius") val withinRadius: WithinRadiusDto
)
