/*
 * One phone entry of an item: an optional type label and text.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemPhoneDto(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?
)
