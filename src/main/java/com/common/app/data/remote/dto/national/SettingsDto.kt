/*
 * Holds the parsed setting list; association, club and office are parsed too but readable only
 * inside.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class SettingsDto(

    @SerializedName("setting")
    val setting: List<SettingDto>? = null,

    @SerializedName("association")
    private val association: String? = null,

    @SerializedName("club")
    private val club: String? = null,

    @SerializedName("office")
    private val office: String? = null
)
