/*
 * Request metadata; appId falls back to its default and is serialized under the key appid.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiRequestMetaDto(
    @SerializedName("appid") val appId: String = "YOUR_APP_ID",
    @SerializedName("club") val club: String?
)
