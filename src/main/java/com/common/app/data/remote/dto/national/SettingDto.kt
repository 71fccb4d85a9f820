/*
 * One named setting parsed by Gson; name and value are mutable, description stays private.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class SettingDto(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("value")
    var value: String? = null,

    @SerializedName("description")
    private var description: String? = null
)
