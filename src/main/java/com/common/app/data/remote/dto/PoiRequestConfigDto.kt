/*
 * Per-type request settings; every parameter has a default, so PoiRequestConfigDto() gives no
 * limit, unclustered and no sort.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiRequestConfigDto(
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("clustered") val clustered: Boolean = false,
    @SerializedName("sort") val sort: List<List<String>>? = null
)
